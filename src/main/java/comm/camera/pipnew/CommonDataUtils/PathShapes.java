/*
 * Builds closed Path outlines for a five-pointed star, a single cubic loop, a heart and a regular
 * polygon around a given point. Each static method creates and returns a new Path and keeps no
 * shared state.
 */
package comm.camera.pipnew.CommonDataUtils;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

public class PathShapes {
    public static Path createStarPath(float x, float y, float a, float b) {//a - внешний радиус    b - внутренний радиус

        // pointStep is 2π/5 radians, one point step; inner vertices sit half a step past each outer
        // one.
        double startAngle=-90,
                pointStep=1.2566370614359172;


        int points = 5;

        Path path = new Path();
        // The first vertex is the top outer point: at -90 degrees it lands at (x, y - a), since
        // screen y grows downward.
        path.moveTo(
                (float)(x+a*Math.cos(Math.toRadians(startAngle))),
                (float)(y+a*Math.sin(Math.toRadians(startAngle)))
        );
        path.lineTo(
                (float)(x+b*Math.cos(Math.toRadians(startAngle)+(pointStep/2))),
                (float)(y+b*Math.sin(Math.toRadians(startAngle)+(pointStep/2)))
        );
        // Each pass adds one outer vertex and the inner vertex after it, so the star has five
        // outer and five inner vertices, and close joins the last inner one back to the top.
        for (int i = 1; i < points; i++) {
            path.lineTo(
                    (float)(x+a*Math.cos(Math.toRadians(startAngle)+(pointStep*(float)i))),
                    (float)(y+a*Math.sin(Math.toRadians(startAngle)+(pointStep*(float)i)))
            );
            path.lineTo(
                    (float)(x+b*Math.cos(Math.toRadians(startAngle)+(pointStep*(float)i)+(pointStep/2))),
                    (float)(y+b*Math.sin(Math.toRadians(startAngle)+(pointStep*(float)i)+(pointStep/2)))
            );
        }
        path.close();
        return path;
    }

    /**
     * Single cubic loop that starts and ends at p; the control points sit radius away at angles
     * first and third.
     */
    public static Path createCurvePath(int radius, double first, double third, Point p){
        Path path = new Path();

        path.moveTo(p.x, p.y);

        // Angles run clockwise from straight up: first = 0 gives an offset of (0, -radius), first
        // = 90 gives (radius, 0); offsets are truncated to int.
        int x1 = -(int)(radius * Math.sin(-Math.toRadians(first)));
        int y1 = -(int)(radius * Math.cos(-Math.toRadians(first)));

        int x2 = -(int)(radius * Math.sin(-Math.toRadians(third)));
        int y2 = -(int)(radius * Math.cos(-Math.toRadians(third)));

        path.cubicTo(p.x + x1, p.y + y1, p.x + x2, p.y + y2, p.x, p.y);
        path.close();
        return path;
    }
    public static Path createHeartPath(int r,Point p){
        Path path = new Path();
        // With r = 10, r2 = 5: the tip sits 5 below p, the two lobes meet 5 above p, and each
        // lobe's outer control point is 15 to the side.
        int r2 = r>>1;
        path.moveTo(p.x, p.y+(r2));
        path.cubicTo(p.x-r-r2, p.y-r2, p.x, p.y-r, p.x, p.y-r2);
        path.cubicTo(p.x, p.y-r, p.x+r+r2, p.y-r2, p.x, p.y+r2);
        path.close();

        return path;
    }
    public static Path createPolygonPath(PointF center, float radius, float start, float step) {
        Path path = new Path();

        PointF first = CommonUtils.pointOnCircle(radius, start, center);
        path.moveTo(first.x, first.y);

        // Vertices are added only at angles below 360, so start 0 and step 60 give six; step must
        // be above zero for the loop to end.
        for (float a = start + step; a < 360.0F; a += step) {
            PointF v = CommonUtils.pointOnCircle(radius, a, center);

            path.lineTo(v.x, v.y);
        }

        path.close();
        return path;
    }
}
