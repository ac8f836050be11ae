package hob.wsp;

/**
 * WebSecureProxy
 * <p/>
 * This class stores the table contents in memory.
 */
public class WSPTblContent implements Cloneable {
    public String colContent1;
    public String colContent2;

    public WSPTblContent() {
        this("", "");
    }

    public WSPTblContent(String colContent1, String colContent2) {
        super();

        this.colContent1 = colContent1;
        this.colContent2 = colContent2;
    }

    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy suffices because both String fields are immutable.
        return super.clone();
    }

    /**
     * Returns the content of the first column.
     *
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Returns null if the first column was set to null.
        return this.colContent1;
    }

}
