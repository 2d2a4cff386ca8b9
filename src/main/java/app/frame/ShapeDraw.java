/*
 * Provides static drawing helpers for the shape items: colour masking, thick lines, arcs and
 * rectangles, polygon outline and fill, and the scale-and-rotate transform for positions.
 * fillPolygon breaks a polygon into triangles using an explicit stack, and drawThickLine builds a
 * four-corner quad and fills it the same way. The static scratch storage is reused on every call,
 * so callers must read results before the next call. readGroup reads a version byte and then the
 * root GroupItem.
 */
package app.frame;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Stack;

import javax.microedition.lcdui.Graphics;

import app.io.StreamUtil;
import com.braranix.util.Serializer;

public final class ShapeDraw {
   /**
    * Set from the first byte on each readGroup call and kept until the next call.
    */
   public static int streamVersion = 0;
   private static int[] triX = new int[3];
   private static int[] triY = new int[3];
   private static int spare = 0;
   /**
    * Corners of the quad that drawThickLine builds.
    */
   private static int[] lineX = new int[4];
   private static int[] lineY = new int[4];
   /**
    * Shared scratch position: render methods set it, transform it and read it back before its next
    * use.
    */
   public static Position cursor = new Position();

   public static int toRgb(int color) {
      // Keeps the low 24 bits as 0xRRGGBB and drops the top byte. Callers check for -1 first,
      // because -1 would become white.
      return color & 16777215;
   }

   public static void drawPolygon(Graphics graphics, int[] xs, int[] ys, int lineWidth) {
      // Needs at least one vertex. The last call closes the outline from the final vertex back to
      // the first.
      int last = xs.length - 1;

      for(int i = 0; i < last; ++i) {
         drawThickLine(graphics, xs[i], ys[i], xs[i + 1], ys[i + 1], lineWidth);
      }

      drawThickLine(graphics, xs[last], ys[last], xs[0], ys[0], lineWidth);
   }

   public static void fillPolygon(Graphics graphics, int[] xs, int[] ys) {
      Stack stack = new Stack();
      triangulate(graphics, xs, ys, stack);

      while(!stack.isEmpty()) {
         // Java evaluates arguments left to right, so the first pop yields the xs array pushed
         // last and the second pop yields its ys.
         triangulate(graphics, (int[])stack.pop(), (int[])stack.pop(), stack);
      }

   }

   // Clips the leftmost vertex off as a triangle, or, when another vertex lies inside
   // that triangle, splits the polygon there and pushes both halves onto the stack.
   private static void triangulate(Graphics graphics, int[] xs, int[] ys, Stack stack) {
      while(xs.length > 2) {
         int minIndex = 0;
         int minX = xs[0];

         for(int i = 1; i < xs.length; ++i) {
            if(xs[i] < minX) {
               minIndex = i;
               minX = xs[i];
            }
         }

         int cur = minIndex;
         int next = (minIndex + 1) % xs.length;
         // On a tie in x, the lowest index is kept. prev wraps to the last vertex when the
         // leftmost vertex is vertex 0.
         int prev = cur <= 0?xs.length - 1:cur - 1;
         int ear = -1;
         boolean earFound = false;
         // A triangle has no other vertices to test, so it is drawn directly.
         if(xs.length > 3) {
            for(int k = 0; k < xs.length; ++k) {
               if(k != cur && k != next && k != prev) {
                  int pointX = xs[k];
                  int pointY = ys[k];
                  int curX = xs[cur];
                  int curY = ys[cur];
                  int nextX = xs[next];
                  int nextY = ys[next];
                  int prevX = xs[prev];
                  int prevY = ys[prev];
                  boolean isInside;
                  // The bounding-box check rejects most points cheaply. Points lying on an edge
                  // count as inside, because sameSide accepts zero.
                  if(pointX >= min3(curX, nextX, prevX) && pointX <= max3(curX, nextX, prevX) && pointY >= min3(curY, nextY, prevY) && pointY <= max3(curY, nextY, prevY)) {
                     boolean sideCur = sameSide(pointX, pointY, curX, curY, nextX, nextY, prevX, prevY);
                     boolean sideNext = sameSide(pointX, pointY, nextX, nextY, curX, curY, prevX, prevY);
                     boolean sidePrev = sameSide(pointX, pointY, prevX, prevY, curX, curY, nextX, nextY);
                     isInside = sideCur && sideNext && sidePrev;
                  } else {
                     isInside = false;
                  }

                  // Of the vertices inside the triangle, the leftmost one is kept as the split
                  // point.
                  if(isInside && (!earFound || xs[k] < xs[ear])) {
                     ear = k;
                     earFound = true;
                  }
               }
            }
         }

         if(!earFound) {
            triX[0] = xs[cur];
            triY[0] = ys[cur];
            triX[1] = xs[next];
            triY[1] = ys[next];
            triX[2] = xs[prev];
            triY[2] = ys[prev];
            graphics.fillTriangle(triX[0], triY[0], triX[1], triY[1], triX[2], triY[2]);
            // The clipped vertex is dropped and the loop repeats with one vertex fewer, ending
            // once only two remain.
            int[] restX = new int[xs.length - 1];
            int[] restY = new int[ys.length - 1];
            int count = 0;

            for(int i = 0; i < xs.length; ++i) {
               if(i != cur) {
                  restX[count] = xs[i];
                  restY[count] = ys[i];
                  ++count;
               }
            }

            xs = restX;
            ys = restY;
         } else {
            // Both halves share cur and ear. With 6 vertices, cur 1 and ear 4, first holds
            // vertices 1,2,3,4 and second holds 4,5,0,1, four each.
            int firstCount = ear < cur?xs.length - cur + ear + 1:ear - cur + 1;
            int secondCount = xs.length - firstCount + 2;
            int[][] first = new int[2][firstCount];
            int[][] second = new int[2][secondCount];

            for(int i = 0; i < firstCount; ++i) {
               int index = (cur + i) % xs.length;
               first[0][i] = xs[index];
               first[1][i] = ys[index];
            }

            for(int i = 0; i < secondCount; ++i) {
               int index = (ear + i) % xs.length;
               second[0][i] = xs[index];
               second[1][i] = ys[index];
            }

            // ys is pushed before xs so that fillPolygon pops them back as xs, then ys.
            stack.push(second[1]);
            stack.push(second[0]);
            stack.push(first[1]);
            stack.push(first[0]);
            return;
         }
      }

   }

   // True when p and a lie on the same side of the line through b and c.
   private static boolean sameSide(int px, int py, int ax, int ay, int bx, int by, int cx, int cy) {
      // Each cross product is an int. Only their product is widened to long, so multiplying two
      // large values does not overflow.
      return ((long)((px - bx) * (cy - by) - (cx - bx) * (py - by)) * (long)((ax - bx) * (cy - by) - (cx - bx) * (ay - by))) >= 0L;
   }

   private static int min3(int first, int second, int third) {
      return Math.min(Math.min(first, second), third);
   }

   private static int max3(int first, int second, int third) {
      return Math.max(Math.max(first, second), third);
   }

   public static GroupItem readGroup(byte[] bytes) throws IOException {
      ByteArrayInputStream in = new ByteArrayInputStream(bytes);
      // The version byte comes first and the root object follows it.
      streamVersion = StreamUtil.readUnsigned(in, 1);
      return (GroupItem)Serializer.readObject(in, ItemFactory.getInstance());
   }

   public static void drawThickLine(Graphics graphics, int x1, int y1, int x2, int y2, int thickness) {
      if (thickness <= 1) {
         graphics.drawLine(x1, y1, x2, y2);
         return;
      }

      int dx = x2 - x1;
      int dy = y2 - y1;
      
      int absDx = dx;
      int absDy = dy;
      
      if (absDx < 0) absDx = -absDx;
      if (absDy < 0) absDy = -absDy;
      
      int minDelta, maxDelta;
      if (absDx < absDy) {
         minDelta = absDx;
         maxDelta = absDy;
      } else {
         minDelta = absDy;
         maxDelta = absDx;
      }
      
      // Integer approximation of the line length.
      int distApprox = ((maxDelta << 8) + (maxDelta << 3) - (maxDelta << 4) - (maxDelta << 1) +
                       (minDelta << 7) - (minDelta << 5) + (minDelta << 3) - (minDelta << 1)) >> 8;
                       
      // The sum is about 0.96 times the larger delta plus 0.40 times the smaller. For dx 3 and dy
      // 4 it gives (4*246 + 3*102) >> 8 = 5. A zero-length line is set to 1 to avoid dividing by
      // zero.
      if (distApprox == 0) distApprox = 1;
      
      // This is half the thickness per unit of length, in fixed point with 14 fraction bits, so
      // scale times a delta gives half the thickness along the normal.
      int scale = (thickness << 14) / (2 * distApprox);

      int nx = -(scale * dy);
      int ny = scale * dx;

      // Adding or subtracting half of 16384 before dividing rounds to the nearest value. For
      // thickness 4 from (0,0) to (3,4), scale is 6553, so nx = (-26212 - 8192) / 16384 = -2 and
      // ny = (19659 + 8192) / 16384 = 1.
      nx += nx > 0 ? 8192 : -8192;
      ny += ny > 0 ? 8192 : -8192;
      
      nx = nx / 16384;
      ny = ny / 16384;

      // The corners run around the quad in order, offset to each side of both ends, so fillPolygon
      // receives a simple four-vertex polygon.
      lineX[0] = x1 + nx;
      lineY[0] = y1 + ny;
      lineX[1] = x1 - nx;
      lineY[1] = y1 - ny;
      lineX[2] = x2 - nx;
      lineY[2] = y2 - ny;
      lineX[3] = x2 + nx;
      lineY[3] = y2 + ny;

      fillPolygon(graphics, lineX, lineY);
   }

   public static void drawThickArc(Graphics graphics, int x, int y, int width, int height, int startAngle, int arcAngle, int thickness) {
      if (thickness <= 1) {
         graphics.drawArc(x, y, width, height, startAngle, arcAngle);
         return;
      }
      
      // Each pass insets by one pixel on every side, so the stroke grows inward: thickness 3 on
      // width 50 draws widths 50, 48 and 46.
      for (int i = 0; i < thickness; ++i) {
         graphics.drawArc(x + i, y + i, width - (i << 1), height - (i << 1), startAngle, arcAngle);
      }
   }

   public static void drawThickRect(Graphics graphics, int x, int y, int width, int height, int thickness) {
      if (thickness <= 1) {
         graphics.drawRect(x, y, width, height);
         return;
      }
      
      for (int i = 0; i < thickness; ++i) {
         graphics.drawRect(x + i, y + i, width - (i << 1), height - (i << 1));
      }
   }

   public static Position rotatePoint(Position pos, int cx, int cy, int rotation, int scalePercent, GameObject obj) {
      // Scaling happens first and applies even when there is no rotation.
      if (scalePercent != 0) {
         pos.x = applyPercent(pos.x, scalePercent);
         pos.y = applyPercent(pos.y, scalePercent);
      }
      
      if (rotation == 0) {
         return pos;
      }
      
      // Rotation is about the pivot and is applied to the object's centre: half the unscaled
      // getWidth and getHeight is added before rotating and taken off after.
      pos.x += obj.getWidth() >> 1;
      pos.y += obj.getHeight() >> 1;
      
      int x = pos.x;
      int y = pos.y;
      
      x -= cx;
      y -= cy;
      
      int rx = x * Trajectory.cos(rotation) - y * Trajectory.sin(rotation);
      int ry = x * Trajectory.sin(rotation) + y * Trajectory.cos(rotation);
      // Shifting by 14 treats the Trajectory values as fixed point with 14 fraction bits.
      int rx2 = rx >> 14;
      int ry2 = ry >> 14;
      
      rx2 += cx;
      ry2 += cy;
      
      pos.x = rx2;
      pos.y = ry2;
      
      pos.x -= obj.getWidth() >> 1;
      pos.y -= obj.getHeight() >> 1;

      return pos;
   }

   public static int applyPercent(int value, int percent) {
      int factor = 0;
      // percent is a change, not a ratio: 50 with 20 gives 50 + 1000/100 = 60, and with -100 gives
      // 0. A percent of 0 skips the arithmetic, and the integer division truncates toward zero.
      if (percent != 0) {
         factor = value * percent;
         factor = factor / 100;
         value += factor;
      }
      return value;
   }
}
