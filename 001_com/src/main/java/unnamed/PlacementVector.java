package unnamed;

import java.util.Vector;

/**
 * Holds IntPoint entries. Element 0 is the origin in screen coordinates, and every later entry is
 * an offset from it, so moving the origin moves the whole set.
 */
public final class PlacementVector extends Vector
{

    public PlacementVector()
    {
        count = 0;
        resetBounds();
        scale = 1.0D;
        expansions = 0;
    }

    public PlacementVector(int i, int j)
    {
        width = i;
        height = j;
        count = 0;
        leftLimit = 15;
        rightLimit = i - 15;
        topLimit = 75;
        bottomLimit = j - 30;
        resetBounds();
        scale = 1.0D;
        expansions = 0;
    }

    public final int getX(int i)
    {
        // Element 0 is the origin itself, so its offsets are not added a second time.
        if(i == 0)
            return currentPoint.offsetX;
        IntPoint intpoint = (IntPoint)elementAt(i);
        return currentPoint.offsetX + intpoint.offsetX;
    }

    public final int getY(int i)
    {
        if(i == 0)
            return currentPoint.offsetY;
        IntPoint intpoint = (IntPoint)elementAt(i);
        return currentPoint.offsetY + intpoint.offsetY;
    }

    // Places a point relative to the current origin, shifting the origin if the point lies outside the limits.
    private boolean tryPlace(IntPoint intpoint)
    {
        int i = currentPoint.offsetX + intpoint.offsetX;
        int j = currentPoint.offsetY + intpoint.offsetY;
        // The limits are exclusive. A point lying exactly on a limit falls through to the code
        // below, which shifts it by zero.
        if(i < rightLimit && i > leftLimit && j < bottomLimit && j > topLimit)
        {
            expandBounds(i, j);
            return true;
        }
        int k = 0;
        if(i > rightLimit)
        {
            // k moves the origin just far enough to bring the point onto the limit. The shift is
            // refused when it would push the opposite edge of the placed set past its own limit.
            k = rightLimit - i;
            if(minX + k < leftLimit)
                k = Integer.MIN_VALUE;
            else
            {
                minX += k;
                maxX = rightLimit;
            }
        }
        if(i < leftLimit)
        {
            k = leftLimit - i;
            if(maxX + k > rightLimit)
                k = Integer.MIN_VALUE;
            else
            {
                maxX += k;
                minX = leftLimit;
            }
        }
        int l = 0;
        if(j > bottomLimit)
        {
            l = bottomLimit - j;
            if(minY + l < topLimit)
                l = Integer.MIN_VALUE;
            else
            {
                minY += l;
                maxY = bottomLimit;
            }
        }
        if(j < topLimit)
        {
            l = topLimit - j;
            if(maxY + l > bottomLimit)
                l = Integer.MIN_VALUE;
            else
            {
                minY = topLimit;
                maxY += l;
            }
        }
        // Integer.MIN_VALUE marks a refused shift. On refusal the origin stays where it was.
        if(k == Integer.MIN_VALUE || l == Integer.MIN_VALUE)
        {
            return false;
        } else
        {
            currentPoint.offsetX += k;
            currentPoint.offsetY += l;
            expandBounds(i + k, j + l);
            return true;
        }
    }

    public final void addPoint(IntPoint intpoint)
    {
        if(count == 0)
        {
            // The first point becomes the origin, centred horizontally and 22 below the vertical
            // centre. It is never scaled.
            intpoint.offsetX = width / 2;
            intpoint.offsetY = height / 2 + 22;
            addElement(intpoint);
            count++;
            expandBounds(intpoint.offsetX, intpoint.offsetY);
            currentPoint = intpoint;
            return;
        }
        // The caller's point is modified in place. Its offsets are divided by the current scale to
        // match the zoom already applied to earlier points. scale starts at 1 and only grows.
        intpoint.offsetX = (int)((double)intpoint.offsetX / scale);
        intpoint.offsetY = (int)((double)intpoint.offsetY / scale);
        boolean flag;
        if(flag = tryPlace(intpoint))
        {
        	addElement(intpoint);
        	count++;
        	return;
        }
        // The point is stored even though it did not fit, so the rescaling passes below include
        // it.
        addElement(intpoint);
        count++;
        // Zoom out by sqrt(2) and re-place every point until they fit inside the limits.
        do
        {
            scale *= sqrtTwo;
            expansions ++ ;

            double d = sqrtTwo;
            boolean flag1 = true;
            currentPoint.offsetX = width / 2;
            currentPoint.offsetY = height / 2 + 22;
            resetBounds();
            expandBounds(currentPoint.offsetX, currentPoint.offsetY);
            // Starts at 1 so the origin is not rescaled. Each pass divides the stored offsets by
            // sqrt(2) again and truncates, e.g. 100 becomes 70, then 49.
            for(int i = 1; i < count; i++)
            {
                IntPoint intpoint1 = (IntPoint)elementAt(i);
                intpoint1.offsetX = (int)((double)intpoint1.offsetX / d);
                intpoint1.offsetY = (int)((double)intpoint1.offsetY / d);
                flag1 = tryPlace(intpoint1) && flag1;
                expandBounds(currentPoint.offsetX + intpoint1.offsetX, currentPoint.offsetY + intpoint1.offsetY);
            }

            // Another zoom pass runs while any point is refused.
            flag = flag1;
        } while(!flag);
    }

    private void expandBounds(int i, int j)
    {
        maxX = Math.max(maxX, i);
        minX = Math.min(minX, i);
        maxY = Math.max(maxY, j);
        minY = Math.min(minY, j);
    }

    private void resetBounds()
    {
        // These sentinel extremes let the first expandBounds call set both min and max.
        maxY = -2147483648;
        maxX = -2147483648;
        minY = 2147483647;
        minX = 2147483647;
    }

    public int count;
    private IntPoint currentPoint;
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
