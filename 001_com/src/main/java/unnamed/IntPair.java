package unnamed;

/**
 * A workout goal: first is the kind (1 distance, 2 minutes, 3 calories), second the target.
 */
public final class IntPair {
    public int first, second;
    /**
     * Set once the goal has been reached and announced.
     */
    public boolean marked;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
