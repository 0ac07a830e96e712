/*
 * The generic calls a client session makes to the server: gen_login takes a configuration spec and
 * returns the client id that every other call carries, and gen_logout ends the session. The other
 * calls mirror IGenObjectManager and IGenDataModelFactory with that client id added in front.
 */
package no.dranorix.omr.common;

/**
 * The generic server calls of a client session, each with the client id that gen_login returned.
 */
public interface IGenWebService {
	public String gen_login(String configSpes) throws GenException;

	public void gen_logout(String clientId) throws GenException;

	public void gen_createObjects(String clientId, String factoryClassName) throws GenException;

	public void gen_refreshObjectData(String clientId) throws GenException;

	public String gen_executeCommand(String clientId, String command, String params) throws GenException;

	public String gen_getDataModelInfo(String clientId, String modelName) throws GenException;

	public String[][] gen_readDataModel(String clientId, String modelName, String masterValue, String where,
			int maxRows) throws GenException;

	public void gen_saveDataModel(String clientId, String modelName, String[][] inserted, String[][] updated,
			String[][] deleted) throws GenException;
}
