/*
 * Holds one road's name, impact, comment text and coordinate strings in public fields. Instances
 * sort by road name alone.
 */
package nz.prilavia.waitaki.waitakiroads;

import java.io.Serializable;

public class Road implements Comparable<Road>, Serializable {
    private static final long serialVersionUID = 8891693087900683754L;
    public String RoadName;
    public String Impact;
    public String Comments;
    public String Long;
    public String Lat;
    public Road(String RoadName,String Impact, String Comments, String Long, String Lat){
        this.RoadName = RoadName;
        this.Impact = Impact;
        this.Comments = Comments;
        this.Long = Long;
        this.Lat = Lat;
    }


    /**
     * Uses String.compareTo, which is case-sensitive. A null RoadName on either side throws
     * NullPointerException.
     */
    public int compareTo(Road other) {
        return this.RoadName.compareTo(other.RoadName);
    }
}
