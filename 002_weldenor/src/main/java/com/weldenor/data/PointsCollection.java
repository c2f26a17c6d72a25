/*
 * Stores map track points, where element 0 is an on-screen anchor and each later point is an
 * offset from it. Moving that anchor (firstPoint) moves the whole drawn track. Each added point is
 * checked against the drawable margins: if it falls outside, the anchor is shifted to bring it to
 * the edge. When shifting would push the opposite extreme out, the map zooms out by √2 per round,
 * dividing every stored offset, until the check passes. scaleFactor accumulates the zoom so later
 * offsets are divided by the same amount.
 */
package com.weldenor.data;

import java.util.Vector;

public class PointsCollection extends Vector {
    
    /**
     * Counts added points alongside the Vector's own count; addPoint increments both.
     */
    public int size;
    public Point firstPoint;
    public int width, height;
    public int maxX, maxY;
    public int minX, minY;
    /**
     * Set only by the sized constructor; the no-argument constructor leaves all four margins at 0.
     */
    public int LX, RX, UY, DY;
    public double scaleFactor;
    
    public static final double SCALE_FACTOR = Math.sqrt(2);
    
    public int zoomOutCount;
    
    public PointsCollection() {
        
        super();
    
        size = 0;
        resetMaxXY();
    
        scaleFactor = 1.0;
        zoomOutCount = 0;
    }
    
    public PointsCollection(int width, int height) {
        
        super();
        
        this.width = width;
        this.height = height;
    
        size = 0;
        
        // margins of the drawable map area
        LX = 15;
        RX = width-15;
        UY = 75;
        DY = height-30;
        resetMaxXY();
    
        scaleFactor = 1.0;
        zoomOutCount = 0;
    }
    
    /**
     * Index 0 returns the anchor itself; every other index is its offset added to the anchor.
     */
    public int getPointXat(int i) {
        if(i == 0)
            return firstPoint.x;
        
        Point p = (Point)elementAt(i);
        return firstPoint.x+p.x; // x axis goes to the right
    }
    
    public int getPointYat(int i) {
        if(i == 0)
            return firstPoint.y;
        
        Point p = (Point)elementAt(i);
        return firstPoint.y+p.y;
    }
    
    /**
     * Returns true when the point lies strictly inside the margins, or when shifting the anchor
     * can bring it to the edge. The computed shift is applied through translateXY.
     */
    private boolean checkPoint(Point p) {
        
        int curX = firstPoint.x+p.x;
        int curY = firstPoint.y+p.y;
        
        if(curX < RX && curX > LX && curY < DY && curY > UY) {
            setMaxXY(curX, curY);
            return true;
        }
        
        // For a point outside the margins, the first point is shifted so this point lands on the
        // edge, unless the opposite extreme would then leave the area. Integer.MIN_VALUE marks
        // that failure, since -1 is itself a valid shift.
        int dx = 0;
        
        if(curX > RX) {
            // For example, RX 225 and curX 240 give dx -15, which is accepted only if minX - 15
            // stays at or above LX.
            dx = RX-curX;
            if((minX+dx) < LX) {
                dx = Integer.MIN_VALUE;
            }
            else {
                minX += dx;
                maxX = RX;
            }
        }
        
        if(curX < LX) {
            dx = LX-curX;
            if((maxX+dx) > RX) {
                dx = Integer.MIN_VALUE;
            }
            else {
                maxX += dx;
                minX = LX;
            }
        }
        
        int dy = 0;
        
        if(curY > DY) {
            dy = DY-curY;
            if((minY+dy) < UY) {
                dy = Integer.MIN_VALUE;
            }
            else {
                minY += dy;
                maxY = DY;
            }
        }
        
        if(curY < UY) {
            dy = UY-curY;
            if((maxY+dy) > DY) {
                dy = Integer.MIN_VALUE;
            }
            else {
                minY = UY;
                maxY += dy;
            }
        }
        
        if(dx != Integer.MIN_VALUE && dy != Integer.MIN_VALUE) {
            translateXY(dx, dy);
            return true;
        }
        
        return false;
    }
    
    public void addPoint(Point p) {
        
        // with first adding we get first point
        if(size == 0) {
            
            // The first point's own coordinates are discarded and it is placed at the horizontal
            // centre, 22 pixels below the vertical centre; 240x320 gives (120, 182).
            p.x = width/2;
            p.y = (height/2)+22;
            
            addElement(p);
            size++;
            setMaxXY(p.x,p.y);
            firstPoint = p;
            return;
        }
        
        // Divides by the zoom accumulated so far so the new offset matches earlier ones; after two
        // rounds scaleFactor is 2, and an offset of 100 becomes 50.
        p.x = (int)(p.x*1.0/scaleFactor);
        p.y = (int)(p.y*1.0/scaleFactor);
        
        boolean ok = checkPoint(p);
        
        if(ok) {
            addElement(p);
            size++;
            return;
        }
                
        // The point is stored even though it does not fit, so the zoom loop rescales it along with
        // the rest.
        addElement(p);
        size++;
        
        // zoom out until all points fit
        do {
            // Each round zooms out by a factor of √2 and rescales every stored offset. zoomOutCount
            // counts the rounds.
            scaleFactor *= SCALE_FACTOR;
            zoomOutCount++;
            ok = scaleXY(SCALE_FACTOR);
        }
        while(!ok);
    }
    
    public void setMaxXY(int x, int y) {
        maxX = Math.max(maxX, x);
        minX = Math.min(minX, x);
        
        maxY = Math.max(maxY, y);
        minY = Math.min(minY, y);
    }
            
    public void translateXY(int dx, int dy) {
        // translate FIRST point XY
        firstPoint.x += dx;
        firstPoint.y += dy;
        // translate MAX XY
        setMaxXY(firstPoint.x, firstPoint.y);
    }
    
    private void resetMaxXY() {
        maxY = Integer.MIN_VALUE;
        maxX = Integer.MIN_VALUE;
        
        minY = Integer.MAX_VALUE;
        minX = Integer.MAX_VALUE;
    }
    
    /**
     * Recentres the anchor at height/2, without the 22-pixel drop used for the first point in
     * addPoint.
     */
    public void resetXY() {
        firstPoint.x = width/2;
        firstPoint.y = height/2;
    
        setMaxXY(firstPoint.x, firstPoint.y);
    }
    
    public boolean scaleXY(double factor) {
        
        boolean ok = true;
        
        // Extents are cleared and the anchor recentred before every offset is shrunk and
        // rechecked. checkPoint may move the anchor again during the loop. The loop starts at 1
        // because element 0 is the anchor.
        resetMaxXY();
        resetXY();
        
        for(int i=1; i<size; i++) {
            
            Point p = (Point)elementAt(i);
            
            // scale next Point
            p.x = (int)(p.x*1.0/factor);
            p.y = (int)(p.y*1.0/factor);
            
            // checkPoint comes first so it runs for every point even after an earlier failure.
            ok = checkPoint(p) && ok; 
            setMaxXY(firstPoint.x+p.x, firstPoint.y+p.y);
        }
        
        // Returns false if any point's check failed.
        if(!ok) {
            return false;
        }
        
        return true;
    }
    
    
    
}
