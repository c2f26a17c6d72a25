/*
 * Keeps points laid out around a screen centre so that all of them stay inside fixed margins,
 * shifting the layout and then zooming out when a new point does not fit. The first point added
 * becomes the origin; each later point stores an offset from it, divided by the zoom so far, and
 * getX and getY add the two back together. tryPlace moves the origin just far enough to fit a
 * point while the bounds of the placed points allow it. When it cannot, addPoint shrinks every
 * offset by sqrt(2) and re-places them all, repeating until all of them fit.
 */
package unnamed;

import java.util.Vector;

public final class PlacementVector extends Vector
{

    public PlacementVector()
    {
        count = 0;
        resetBounds();
        scale = 1.0D;
        expansions = 0;
    }

    /**
     * Margins are 15 pixels left and right, 75 at the top and 30 at the bottom; for example, 240
     * by 320 gives x strictly between 15 and 225.
     */
    public PlacementVector(int width, int height)
    {
        this.width = width;
        this.height = height;
        count = 0;
        leftLimit = 15;
        rightLimit = width - 15;
        topLimit = 75;
        bottomLimit = height - 30;
        resetBounds();
        scale = 1.0D;
        expansions = 0;
    }

    /**
     * Element 0 is the origin itself and holds an absolute screen position. Example: origin (120,
     * 182) and a stored offset of (30, -40) give x 150 and y 142.
     */
    public final int getX(int index)
    {
        if(index == 0)
            return origin.offsetX;
        return origin.offsetX + ((IntPoint)elementAt(index)).offsetX;
    }

    public final int getY(int index)
    {
        if(index == 0)
            return origin.offsetY;
        return origin.offsetY + ((IntPoint)elementAt(index)).offsetY;
    }

    // Places a point relative to the current origin, shifting the origin if the point lies outside the limits.
    private boolean tryPlace(IntPoint point)
    {
        int x = origin.offsetX + point.offsetX;
        int y = origin.offsetY + point.offsetY;
        if(x < rightLimit && x > leftLimit && y < bottomLimit && y > topLimit)
        {
            expandBounds(x, y);
            return true;
        }
        int shiftX = 0;
        if(x > rightLimit)
        {
            // shiftX moves the origin just far enough to bring the point onto the limit. The shift
            // is refused when it would push the opposite edge of the placed set past its own limit.
            shiftX = rightLimit - x;
            // Example: a rightLimit of 225 and an x of 240 give a shiftX of -15, which is refused
            // if minX is below 30.
            if(minX + shiftX < leftLimit)
                shiftX = Integer.MIN_VALUE;
            else
            {
                minX += shiftX;
                maxX = rightLimit;
            }
        }
        if(x < leftLimit)
        {
            shiftX = leftLimit - x;
            if(maxX + shiftX > rightLimit)
                shiftX = Integer.MIN_VALUE;
            else
            {
                maxX += shiftX;
                minX = leftLimit;
            }
        }
        int shiftY = 0;
        if(y > bottomLimit)
        {
            shiftY = bottomLimit - y;
            if(minY + shiftY < topLimit)
                shiftY = Integer.MIN_VALUE;
            else
            {
                minY += shiftY;
                maxY = bottomLimit;
            }
        }
        if(y < topLimit)
        {
            shiftY = topLimit - y;
            if(maxY + shiftY > bottomLimit)
                shiftY = Integer.MIN_VALUE;
            else
            {
                minY = topLimit;
                maxY += shiftY;
            }
        }
        // Integer.MIN_VALUE marks a refused shift. On refusal the origin stays where it was.
        if(shiftX == Integer.MIN_VALUE || shiftY == Integer.MIN_VALUE)
        {
            return false;
        } else
        {
            origin.offsetX += shiftX;
            origin.offsetY += shiftY;
            expandBounds(x + shiftX, y + shiftY);
            return true;
        }
    }

    public final void addPoint(IntPoint point)
    {
        if(count == 0)
        {
            // The first point's own offsets are overwritten with the centre, 22 pixels below the
            // middle, and later offsets are measured from it.
            point.offsetX = width / 2;
            point.offsetY = height / 2 + 22;
            addElement(point);
            count++;
            expandBounds(point.offsetX, point.offsetY);
            origin = point;
            return;
        }
        // Offsets are truncated toward zero; for example, (100, -50) at scale 2 becomes (50, -25).
        point.offsetX = (int)(point.offsetX / scale);
        point.offsetY = (int)(point.offsetY / scale);
        boolean placed;
        if(placed = tryPlace(point))
        {
        	addElement(point);
        	count++;
        	return;
        }
        // A refused point is still stored, so the zoom passes below re-place it with the rest.
        addElement(point);
        count++;
        // Zoom out by sqrt(2) and re-place every point until they fit inside the limits.
        do
        {
            scale *= sqrtTwo;
            expansions ++ ;

            boolean allPlaced = true;
            // Each pass restarts from the centre, with bounds holding only the origin, so earlier
            // shifts are discarded.
            origin.offsetX = width / 2;
            origin.offsetY = height / 2 + 22;
            resetBounds();
            expandBounds(origin.offsetX, origin.offsetY);
            for(int i = 1; i < count; i++)
            {
                IntPoint movedPoint = (IntPoint)elementAt(i);
                // Stored offsets are divided again on every pass, so truncation compounds; for
                // example, 141 becomes 99.
                movedPoint.offsetX = (int)(movedPoint.offsetX / sqrtTwo);
                movedPoint.offsetY = (int)(movedPoint.offsetY / sqrtTwo);
                // tryPlace comes before the && so that every point is re-placed even after one is
                // refused.
                allPlaced = tryPlace(movedPoint) && allPlaced;
                expandBounds(origin.offsetX + movedPoint.offsetX, origin.offsetY + movedPoint.offsetY);
            }

            // Another zoom pass runs while any point is refused.
            placed = allPlaced;
        } while(!placed);
    }

    private void expandBounds(int x, int y)
    {
        maxX = Math.max(maxX, x);
        minX = Math.min(minX, x);
        maxY = Math.max(maxY, y);
        minY = Math.min(minY, y);
    }

    private void resetBounds()
    {
        maxY = Integer.MIN_VALUE;
        maxX = Integer.MIN_VALUE;
        minY = Integer.MAX_VALUE;
        minX = Integer.MAX_VALUE;
    }

    public int count;
    private IntPoint origin;
    private int width;
    private int height;
    private int maxX;
    private int maxY;
    private int minX;
    private int minY;
    private int leftLimit;
    private int rightLimit;
    private int topLimit;
    private int bottomLimit;
    private double scale;
    private static double sqrtTwo = Math.sqrt(2D);
    private int expansions;
}
