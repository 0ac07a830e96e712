package no.dranorix.omr.common;

/**
 * Message codes of the generic HTTP servlet calls (IGenWebService's methods in the same order).
 */
public interface IGenServlet {
	public static int GEN_LOGIN = 101;
	public static int GEN_LOGOUT = 102;
	public static int GEN_CREATE_OBJECTS = 103;
	public static int GEN_REFRESH_OBJECT_DATA = 104;
	public static int GEN_EXECUTE_COMMAND = 105;
	public static int GEN_GET_DATAMODEL_INFO = 106;
	public static int GEN_READ_DATAMODEL = 107;
	public static int GEN_SAVE_DATAMODEL = 108;
}
