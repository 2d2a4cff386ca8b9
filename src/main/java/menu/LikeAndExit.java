/*
 * Counts a like, saves the count as decimal text under "liked", then ends the MIDlet.
 */
package menu;

import com.braranix.salmankhan.SKMidlet;
import com.braranix.util.RandomUtil;

public final class LikeAndExit
{
	public static int likeCount;
	
	public static void likeAndExit()
	{
		likeCount += 1;
		RandomUtil.saveBytes("liked", Integer.toString(likeCount).getBytes());
		SKMidlet.getInstance().notifyDestroyed();
	}
}
