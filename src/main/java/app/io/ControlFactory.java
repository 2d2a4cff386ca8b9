/*
 * Singleton Serializer that turns a numeric type id into a new, unconfigured object;
 * TabControl.readFrom passes it to Serializer.readObject. Widgets receive the control id through
 * their constructor, while layouts and actors are created without it. An unknown type id yields
 * null.
 */
package app.io;

import app.actor.BouncingActor;
import app.actor.CounterActor;
import app.actor.OrbitActor;
import app.actor.SlidingActor;
import app.control.DummyControl;
import app.control.GradualUpdateControl;
import app.control.ImageControl;
import app.control.MultilineTextControl;
import app.control.ProgressBar;
import app.control.TabControl;
import app.control.TabPane;
import app.control.TextControl;
import app.control.ToggleIconControl;
import menu.SpriteView;
import com.braranix.util.Serializer;
import com.braranix.util.Storable;
import layout.GridLayout;
import layout.LinearLayout;
import layout.ListLayout;
import layout.QuadrantLayout;
import layout.SizeGroupLayout;
import menu.CustomView;
import menu.SplashImage;

public final class ControlFactory extends Serializer {

	private static ControlFactory instance;

	private ControlFactory() {

	}

	public static ControlFactory getInstance() {
		if (instance == null) {
			instance = new ControlFactory();
		}
		return instance;
	}

	/**
	 * Type ids match the values returned by getTypeId, for example 1001 for ImageControl and 1016
	 * for TabControl. customKind is consulted only for type 1004.
	 */
	public final Storable createObject(int typeId, int controlId, int customKind) {
		Storable n = null;
		switch (typeId) {
		case 1000:
			n = new TextControl(controlId);
			break;
		case 1001:
			n = new ImageControl(controlId);
			break;
		case 1002:
			n = new MultilineTextControl(controlId);
			break;
		case 1003:
			n = new DummyControl(controlId);
			break;
		case 1005:
			n = new ScrollPanel(controlId);
			break;
		case 1004:
			// Control id 52 is checked before customKind. Kinds 80 to 84 give SpriteView, 100 to
			// 102 give CustomView, and any other kind throws a RuntimeException.
			if( controlId == 52) {
				n = new SplashImage(controlId);
			} else if ( customKind == 80
							|| customKind == 81
							|| customKind == 82
							|| customKind == 83
							|| customKind == 84 ) {
				n = new SpriteView(controlId);
			} else if ( customKind == 100
							|| customKind == 101
							|| customKind == 102 ) {
				n = new CustomView(controlId);
			}
			
			if ( n== null ) {
				throw new RuntimeException("You forgot to add custom object declreations in MenuSerilize");
			}
			
			( (Widget)n).setControlId(controlId);
			
			break;
		case 1006:
			n = new SizeGroupLayout();
			break;
		case 1007:
			n = new LinearLayout();
			break;
		case 1008:
			n = new QuadrantLayout();
			break;
		case 1009:
			n = new ListLayout();
			break;
		case 1010:
			n = new OrbitActor();
			break;
		case 1011:
			n = new BouncingActor();
			break;
		case 1012:
			n = new SlidingActor();
			break;
		case 1013:
			n = new ToggleIconControl(controlId);
			break;
		case 1014:
			n = new ProgressBar(controlId);
			break;
		case 1015:
			n = new GradualUpdateControl(controlId);
			break;
		case 1016:
			n = new TabControl(controlId);
			break;
		case 1017:
			n = new TabPane(controlId);
			break;
		case 1018:
			n = new GridLayout();
			break;
		case 1019:
			n = new CounterActor();
			break;
		default:
		}
		return n;
	}

}
