package nz.prilavia.waitaki.waitakiroads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser {
	
	//This method is designed to parse any raw string into and array of road objects
	public Road[] parse(String JSON)
	{
		try {
			//While iterating will hold one raw road string
			String[] currentRoadRaw;
			//Splits data into one raw string per road
			String[] stringRoads = JSON.split("\\[\\[\"")[1].replaceAll("\"", "").replaceAll("\\]\\}", "").split("\\],\\[");  
			Road[] roadArray = new Road[stringRoads.length];
			
			Road newRoad;
			//iterating to collect all roads
			for (int i=0; i<stringRoads.length; i++)
			{
				// Field order is name, impact, comments, then two coordinates. A comma inside any
				// value shifts the fields or causes an index error.
				currentRoadRaw = stringRoads[i].split(",");						
				newRoad = new Road(currentRoadRaw[0], currentRoadRaw[1],
						currentRoadRaw[2], currentRoadRaw[3], currentRoadRaw[4]);
				roadArray[i] = newRoad;
			}
			//Sorts into alphabetical order by road name
			Arrays.sort(roadArray);
			return roadArray;
		}
		catch(Exception ex)
		{
			ex.printStackTrace(); 
			}
		// null is returned on any failure, and MainActivity treats it as a download error.
		return null;
	}
	

	public HighwayRoad[] parseHighways(String XML)
	{
		HighwayRoad[] roadArray  = null;
		try {
			// The first piece is the text before the first tag; it is kept only if it happens to
			// contain "Active".
			String[] highwayRoads = XML.split("\\<tns\\:roadEvent\\>"); //used as start tag for highway roads
			
			//Makes new list to remove non closure events
			ArrayList<String> highwaysList = new ArrayList<String>();
			for (int i=0; i<highwayRoads.length; i++)
			{
				highwaysList.add(highwayRoads[i]);
			}
			
			//Keeps only active events
			ArrayList<String> toRemove = new ArrayList<String>();
			String currentRoad;
			for (int i=0; i<highwaysList.size(); i++)
			{
				currentRoad = highwaysList.get(i);
				if (!currentRoad.contains("Active")) {
					toRemove.add(currentRoad);
				}
			}
			for (int i=0; i<toRemove.size(); i++) {
				// remove(Object) deletes the first equal string. Each duplicate is listed
				// separately in toRemove, so all copies are removed.
				highwaysList.remove(toRemove.get(i));
			}
			
			roadArray = new HighwayRoad[highwaysList.size()];
			for (int i=0; i<highwaysList.size(); i++)
			{
				//Name, impact and comments are all the same in different format
				String roadName = Between(highwaysList.get(i), "<tns:locationArea>", "</tns:locationArea>");
				String GeoLocation = BetweenNonTag(highwaysList.get(i), "POINT \\(", "\\)</tns:wktGeometry>");
				if (GeoLocation =="") {
					GeoLocation = Between(highwaysList.get(i), "MULTILINESTRING\\(\\(", ",");
				}
				String Impact = Between(highwaysList.get(i), "<tns:impact>", "</tns:impact>");
				String Comments = Between(highwaysList.get(i), "<tns:eventComments>", "</tns:eventComments>");
				HighwayRoad newRoad = new HighwayRoad(roadName, Impact, Comments, GeoLocation);
				roadArray[i] = newRoad;
			}
			Arrays.sort(roadArray);
			}
		catch (Exception e)
		{
			e.printStackTrace(); 
			}
		return roadArray;
	}

	public String BetweenNonTag(String Source, String Start, String End)
	{ 
		//Method to get content between a start and end string
		String s = "";
		try{
		// Start and End are regular expressions, so callers escape parentheses. The greedy group
		// runs to the last End on the same line.
		Pattern p = Pattern.compile(Start + "(.*)" + End);
		Matcher m = p.matcher(Source);
		      if (m.find()) {
		    	  s = m.group(1);
		      }
		}catch (Exception ex) {ex.printStackTrace();}
		    return s;
		}
	
	public String Between(String Source, String Start, String End)
	{ 
		//Method to get content between a start and end string
		String s = "";
		try{
		// The lazy group stops at the first End after Start.
		Pattern p = Pattern.compile(Start + "(.*?)" + End);
		Matcher m = p.matcher(Source);
		      if (m.find()) {
		    	  s = m.group(1);
		      }
		}catch (Exception ex) {ex.printStackTrace();}
		    return s;
		}
	
	public HighwayRoad[] ParseGeoLocation(HighwayRoad[] roads, String Locations)
	{
		//Gets lat and long components from locations
		String[] SplitLocations = Locations.split("</return>");
		try{
		for (int i=0; i<SplitLocations.length; i++)
		{
			// Chunk i is paired with roads[i]. If there are more chunks than roads, the exception
			// stops the loop and keeps the updates already made.
			SplitLocations[i] = Between(SplitLocations[i], "<return>POINT \\(", "\\)");
			if (SplitLocations[i] != "") {
				String[] latLong = SplitLocations[i].split(" ");
				// The first number in each pair is stored as Lat and the second as Long.
				roads[i].Lat = latLong[0];
				roads[i].Long = latLong[1];
			}
		}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return roads;
	}
}
