/*
 * Provides static helpers that read a model's name, series or class by model ID through a Rap, a
 * JDBC Connection or a new default Rap. Also slices a UIN number at fixed positions.
 */
package psdi.plusa.orapiranha;

import java.sql.Connection;

public class CMModel extends RapLogic {

    public CMModel(Rap rap) {
        super(rap);
    }

    public static String model(Rap r, long modelID) throws Exception {
	return new CMModel(r).model(modelID);
    }

    public static String modelSeries(Rap r, long modelID) throws Exception {
	return new CMModel(r).modelSeries(modelID);
    }
    
    public static String modelClass(Rap r, long modelID) throws Exception {
	return new CMModel(r).modelClass(modelID);
    }
    
    public static String model(Connection c, long modelID) throws Exception {
	return new CMModel(new Rap(c)).model(modelID);
    }

    public static String modelSeries(Connection c, long modelID) throws Exception {
	return new CMModel(new Rap(c)).modelSeries(modelID);
    }
    
    public static String modelClass(Connection c, long modelID) throws Exception {
	return new CMModel(new Rap(c)).modelClass(modelID);
    }
    
    public static String oraModel(long modelID) throws Exception {
	return new CMModel(new Rap()).model(modelID);
    }
    
    public static String oraModelSeries(long modelID) throws Exception {
	return new CMModel(new Rap()).modelSeries(modelID);
    }

    public static String oraModelClass(long modelID) throws Exception {
	return new CMModel(new Rap()).modelClass(modelID);
    }

    /**
     * Cuts fixed slices: for the 18-character UIN "123456-7890-12-345", chapter is "123456",
     * section "7890", figure "12" and item "345". The part name is matched case-insensitively, and
     * any other name gives null.
     */
    public static String splitUIN(String uinNumber, String subUIN) {
	if (subUIN.equalsIgnoreCase("chapter")) {
	    return substring(uinNumber, 0, 6);
	}
	if (subUIN.equalsIgnoreCase("section")) {
	    return substring(uinNumber, 7, 11);
	}
	if (subUIN.equalsIgnoreCase("figure")) {
	    return substring(uinNumber, 12, 14);
	}
	if (subUIN.equalsIgnoreCase("item")) {
	    return substring(uinNumber, 15, 18);
	}
	return null;
    }

    /**
     * The third argument is an end index, not a length; null comes back when the UIN is shorter
     * than that end.
     */
    private static String substring(String uinNumber, int start, int length) {
	if (uinNumber.length() >= length && uinNumber.length() >= start) {
	    return uinNumber.substring(start, length);
	}
	return null;
    }
    
    private String model(long modelID) throws RapException {
	return rap().query("select Model from PLUSACMModel where PLUSACMModelID = " + modelID);
    }

    /**
     * Joins the model to its series row through SeriesID.
     */
    private String modelSeries(long modelID) throws RapException {
	return rap().query
	    ("select s.Series from PLUSACMSeries s, PLUSACMModel m where m.SeriesID = s.PLUSACMSeriesID and m.PLUSACMModelID = " + modelID);
    }

    private String modelClass(long modelID) throws RapException {
	return rap().query("select Class from PLUSACMModel where PLUSACMModelID = " + modelID);
	
    }
}
