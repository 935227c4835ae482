package nz.prilavia.waitaki.waitakiroads;

import java.io.Serializable;

public class HighwayRoad implements Comparable<HighwayRoad>, Serializable {
	
	//This class handles all the data for a road
	private static final long serialVersionUID = 8891693087900683754L;
	public String RoadName, Impact, Comments, Geometry, Lat, Long, SRID;

	public HighwayRoad(String RoadName, String Impact, String Comments, String Geometry)
	{
		this.RoadName = RoadName;
		this.Impact = Impact;
		this.Comments = Comments;
		this.Geometry = Geometry;
	}
	
	 //This allows you to sort using Arrays.sort(array)
	 public int compareTo(HighwayRoad obj) {
		    // Orders by RoadName only; a null RoadName on either side throws NullPointerException
		    // while sorting.
		    return RoadName.compareTo(obj.RoadName);
		}
}
