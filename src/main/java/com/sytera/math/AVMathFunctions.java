/*
 * Stateless helpers for 2D geometry on Point, angle conversion, decimal rounding and digit
 * grouping. Each method returns a new value or Point and leaves its arguments unchanged.
 * areaOfTriangle builds on distanceFromLine, which builds on distanceBetweenPoints.
 */
package com.sytera.math;

public class AVMathFunctions {
    
	/**
	 * Quadratic curve by repeated linear interpolation, with progress as a percentage from 0 to
	 * 100. For p1 (0,0), p2 (10,0), p3 (10,10) at 50, mp1 is (5,0), mp2 is (10,5) and the result
	 * is (7.5,2.5).
	 */
	public static Point bezierCurvePoint(Point p1, Point p2, Point p3,
			float progress) {
		
		float newProgress = progress / 100;

		float difX = p2.x - p1.x;
		float difY = p2.y - p1.y;

		Point mp1 = new Point(p1.x + difX * newProgress, p1.y + difY
				* newProgress);

		difX = p3.x - p2.x;
		difY = p3.y - p2.y;

		Point mp2 = new Point(p2.x + difX * newProgress, p2.y + difY
				* newProgress);

		difX = mp2.x - mp1.x;
		difY = mp2.y - mp1.y;

		return new Point(mp1.x + difX * newProgress, mp1.y + difY
				* newProgress);
	}

	/**
	 * Degrees of the direction from p2 to p1, from -180 to 180; for example, p1 (0,1) and p2 (0,0)
	 * give 90.
	 */
	public static double angleBetweenTwoPoints(Point p1, Point p2) {
		if (p1.x == p2.x && p1.y == p2.y) {
			return 0;
		}

		return Math.atan2(p1.y - p2.y, p1.x - p2.x) * 180 / Math.PI;
	}

	public static double degreesToRadians(float ang) {
		return (ang * Math.PI) / 180f;
	}

	/**
	 * Groups digits in threes from the right, e.g. 1234567 becomes "1,234,567"; a minus sign stays
	 * in front of the digits, e.g. -123456 becomes "-123,456".
	 */
	public static String commaCoder(int yourNum) {
		// The length counts a leading minus sign, which is why the loop below skips a comma right
		// after it.
		String numtoString = yourNum + "";
		int numLength = numtoString.length();
		numtoString = "";
		for (int i = 0; i < numLength; i++) {
			if ((numLength - i) % 3 == 0 && i != 0 && !(i == 1 && yourNum < 0)) {
				numtoString = numtoString + ",";
			}
			numtoString = numtoString + ("" + yourNum).charAt(i);
		}
		return numtoString;
	}

	public static double radiansToDegrees(float ang) {
		return (ang / Math.PI) * 180f;
	}

	public static boolean close(float x, float y, float limit){
		if(Math.abs(x - y) < limit){
			return true;
		}
		return false;
	}
	
    public static double roundDecimal(double num, int precision) {
		
		// For example, 3.14159 at precision 2 scales to 314.159, rounds to 314 and divides back to
		// 3.14.
		double decimal = Math.pow(10, precision);
		
		return (Math.round(decimal * num)) /decimal ;
		
	}
	public static Point lineIntersectLine(Point A,Point B,Point E,Point F) 
	{
	      float determinant;
	      float a1;
	      float a2;
	      float b1;
	      float b2;
	      float c1;
	      float c2;

	      // Each line is held as a·x + b·y + c = 0 through its two points, and Cramer's rule
	      // solves the pair. A zero determinant means the lines are parallel or coincident, and
	      // either case returns null.
	      a1= B.y-A.y;
	      b1= A.x-B.x;
	      c1= B.x*A.y - A.x*B.y;
	      a2= F.y-E.y;
	      b2= E.x-F.x;
	      c2= F.x*E.y - E.x*F.y;

	      determinant=a1*b2 - a2*b1;

	      if(determinant==0) 
	      {
	        return null;
	      }
	      else
	      {
	    	  Point intersectionPoint = new Point();
	    	  intersectionPoint.x=(b1*c2 - b2*c1)/determinant;
	    	  intersectionPoint.y=(a2*c1 - a1*c2)/determinant;
	    	  
	    	  // reject points that lie outside either segment
	    	  if (Math.pow((intersectionPoint.x-B.x),2) + Math.pow((intersectionPoint.y-B.y),2) > Math.pow((A.x-B.x),2) + Math.pow((A.y-B.y),2) )
	    	  {
	    		  // A point on the line is within the segment only if its squared distance to each
	    		  // end is at most the squared segment length, so none of these checks needs a
	    		  // square root.
	    		  return null;
	    	  }
	    	  if (Math.pow((intersectionPoint.x-A.x),2) + Math.pow((intersectionPoint.y-A.y),2) > Math.pow((A.x-B.x),2) + Math.pow((A.y-B.y),2) )
	    	  {
	    		  return null;
	    	  }
	    	  if (Math.pow((intersectionPoint.x-F.x),2) + Math.pow((intersectionPoint.y-F.y),2) > Math.pow((E.x-F.x),2) + Math.pow((E.y-F.y),2) )
	    	  {
	    		  return null;
	    	  }
	    	  if (Math.pow((intersectionPoint.x-E.x),2) + Math.pow((intersectionPoint.y-E.y),2) > Math.pow((E.x-F.x),2) + Math.pow((E.y-F.y),2) )
	    	  {
	    		  return null;
	    	  }
	    	  
	    	  return intersectionPoint;
	      }
	    }
	
	/**
	 * Half the base |p1p2| times the perpendicular height of p3; for example, (0,0), (4,0) and
	 * (0,3) give 4 × 3 × 0.5 = 6.
	 */
	public static double areaOfTriangle(Point p1, Point p2, Point p3) {
		
		double width = distanceBetweenPoints(p1, p2);
		double height = distanceFromLine(p1, p2, p3);

		return width * height * 0.5;

	}

	public static double distanceFromLine(Point p1, Point p2, Point p3) {
		
		// u projects p3 onto the infinite line through p1 and p2 and is not clamped to the
		// segment. Equal p1 and p2 make u 0/0, so the result is NaN.
		double u = ((p3.x - p1.x) * (p2.x - p1.x) + (p3.y - p1.y) * (p2.y - p1.y)) / Math.pow(distanceBetweenPoints(p2, p1), 2);
		
		double x = p1.x + u * (p2.x - p1.x);
		double y = p1.y + u * (p2.y - p1.y);

		Point p = new Point(x, y);

		return distanceBetweenPoints(p3, p);
	}

	public static double distanceBetweenPoints(Point p1, Point p2) {

		double xDif = p1.x - p2.x;
		double yDif = p1.y - p2.y;

		return Math.sqrt(xDif * xDif + yDif * yDif);
	}
}
