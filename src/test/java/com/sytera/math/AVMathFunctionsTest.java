/*
 * Plain JUnit tests of AVMathFunctions with no Android runtime: one checks a single case of each
 * helper, one the edge cases of segment intersection, one comma grouping of negative numbers down
 * to Integer.MIN_VALUE. Expected values are worked by hand from simple points so each result can
 * be checked without the helper's code.
 */
package com.sytera.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The maths helpers, on points a caller picks. */
public class AVMathFunctionsTest {

	/**
	 * Both coordinates are compared within 1e-4 to allow float rounding.
	 */
	private static void assertPoint(float x, float y, Point p) {
		assertEquals(x, p.x, 1e-4f);
		assertEquals(y, p.y, 1e-4f);
	}

	@Test
	public void eachHelperGivesItsResult() {
		Point a = new Point(0, 0), b = new Point(50, 100), c = new Point(100, 0);
		// At 50 the quadratic curve gives 0.25a + 0.5b + 0.25c = (0 + 25 + 25, 0 + 50 + 0) = (50,
		// 50); at 100 it ends on c.
		assertPoint(50, 50, AVMathFunctions.bezierCurvePoint(a, b, c, 50));
		assertPoint(100, 0, AVMathFunctions.bezierCurvePoint(a, b, c, 100));
		// The angle is that of the first point seen from the second: atan2(5 - 1, 3 - 3) is 90,
		// atan2(0 - 2, 0 - 2) is -135, and equal points give 0.
		assertEquals(90, AVMathFunctions.angleBetweenTwoPoints(new Point(3, 5), new Point(3, 1)), 1e-9);
		assertEquals(-135, AVMathFunctions.angleBetweenTwoPoints(a, new Point(2, 2)), 1e-9);
		assertEquals(0, AVMathFunctions.angleBetweenTwoPoints(b, new Point(50, 100)), 0);
		assertEquals(Math.PI, AVMathFunctions.degreesToRadians(180), 1e-9);
		assertEquals(90, AVMathFunctions.radiansToDegrees((float) (Math.PI / 2)), 1e-4);
		assertEquals("1,234,567", AVMathFunctions.commaCoder(1234567));
		// Points 0.4 apart are close under 0.5, while 0.5 apart are not.
		assertTrue(AVMathFunctions.close(1, 1.4f, 0.5f));
		assertFalse(AVMathFunctions.close(1, 1.5f, 0.5f));
		assertEquals(3.14, AVMathFunctions.roundDecimal(3.14159, 2), 0);
		assertPoint(2, 2, AVMathFunctions.lineIntersectLine(a, new Point(4, 4), new Point(0, 4), new Point(4, 0)));
		// Base 4 on the x axis and height 3 give 4 * 3 / 2 = 6.
		assertEquals(6, AVMathFunctions.areaOfTriangle(a, new Point(4, 0), new Point(1, 3)), 1e-6);
		// The line through (1, 1) and (5, 1) is y = 1, so (9, 6) lies 5 from it.
		assertEquals(5, AVMathFunctions.distanceFromLine(new Point(1, 1), new Point(5, 1), new Point(9, 6)), 1e-6);
		// Offsets 3 and 4 give a distance of 5.
		assertEquals(5, AVMathFunctions.distanceBetweenPoints(new Point(1, 1), new Point(4, 5)), 1e-9);
	}

	@Test
	public void segmentsMeetOnlyWithinBothAndNeverWhenParallel() {
		Point a = new Point(0, 0), b = new Point(4, 4);
		// Sharing an end point, or one segment ending on the other, still meets.
		assertPoint(4, 4, AVMathFunctions.lineIntersectLine(a, b, b, new Point(8, 0)));
		assertPoint(2, 2, AVMathFunctions.lineIntersectLine(a, b, new Point(2, 2), new Point(2, 10)));
		// The lines cross, but past the end of one segment or the other.
		assertNull(AVMathFunctions.lineIntersectLine(a, b, new Point(6, 0), new Point(6, 10)));
		// The lines meet at (2, 2), past the end (1, 3) of the second segment.
		assertNull(AVMathFunctions.lineIntersectLine(a, b, new Point(0, 4), new Point(1, 3)));
		// Parallel but apart: no point at all.
		assertNull(AVMathFunctions.lineIntersectLine(a, b, new Point(0, 1), new Point(4, 5)));
		// Collinear and overlapping still gives null, as parallel segments never meet.
		assertNull(AVMathFunctions.lineIntersectLine(a, b, new Point(1, 1), new Point(6, 6)));
	}

	@Test
	public void commasGroupTheDigitsAloneAfterAMinusSign() {
		assertEquals("0", AVMathFunctions.commaCoder(0));
		assertEquals("123", AVMathFunctions.commaCoder(123));
		assertEquals("-123", AVMathFunctions.commaCoder(-123));
		assertEquals("-1,234", AVMathFunctions.commaCoder(-1234));
		assertEquals("-123,456", AVMathFunctions.commaCoder(-123456));
		// The lowest int, whose magnitude has no positive int, still gets its digits grouped after
		// the minus sign.
		assertEquals("-2,147,483,648", AVMathFunctions.commaCoder(Integer.MIN_VALUE));
	}
}
