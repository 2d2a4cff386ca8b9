/*
 * Holds a list of animation sequences. The list is written as one Vector through Serializer and
 * rebuilt by Serializer.readObject using ItemFactory.
 */
package app.frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import com.braranix.util.Serializer;
import com.braranix.util.Storable;

public final class GroupItem implements Storable {
   private Vector children = new Vector();

   public final AnimationSequence getChild(int index) {
      return (AnimationSequence)this.children.elementAt(index);
   }

   public final byte[] toBytes() throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      Serializer.writeObject(this.children, out);
      out.flush();
      byte[] data = out.toByteArray();
      out.close();
      return data;
   }

   public final AnimationSequence getSequence(int index) {
      // Hands out the child's copy() instead of the stored sequence. An index outside the list
      // throws from Vector.elementAt.
      return this.getChild(index).copy();
   }

   public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException {
      // Replaces the whole list rather than adding to it.
      this.children = (Vector)Serializer.readObject(in, ItemFactory.getInstance());
      in.close();
      return null;
   }

   public final int getTypeId() {
      return 2003;
   }
}
