/*
 * Plain data holder for a page's height, width, id, type and current-page flag, with toString
 * listing all five.
 */
package unnamed;

public class PageInfo {
    public int height;
    public int width;
    public int id;
    public String type;
    public boolean currentPage;

    @Override
    public String toString() {
        return "height=" + this.height + ", width=" + this.width + ", id=" + this.id + ", type = " + this.type + ", mIsCurrentPage = " + this.currentPage;
    }
}
