/*
 * Growable list of IntPair values; count rises by one per add, and get casts the stored element,
 * throwing on an index outside 0..count-1.
 */
package unnamed;

import java.util.Vector;

public class ItemList {
    private Vector items;
    public int count = 0;

    public ItemList() {
        this.items = new Vector(3);
    }

    public final void add(IntPair pair) {
        this.items.addElement(pair);
        ++this.count;
    }

    public final IntPair get(int index) {
        return (IntPair)this.items.elementAt(index);
    }
}
