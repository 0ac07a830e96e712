package no.dranorix.omr.common;

/**
 * Server side of the data models: one model per name. Values travel as strings, null for SQL
 * NULL, in the order of the model's columns.
 */
public interface IGenDataModelFactory {
	/**
	 * "name=..;caption=..;columns=a,b,c;key=a", for a detail model also
	 * ";master=<model>;masterColumn=<column of the master>;linkColumn=<column of this model>".
	 */
	public String getDataModelInfo(String modelName) throws GenException;

	/**
	 * The rows of a model. For a detail model only the rows whose link column equals masterValue
	 * (none when masterValue is null); where, when not null, is an extra SQL condition; maxRows
	 * of 0 or less means all rows.
	 */
	public String[][] readDataModel(String modelName, String masterValue, String where, int maxRows)
			throws GenException;

	/**
	 * Inserts, updates (by key) and deletes (by key) whole rows in the model's column order. An
	 * updated row may carry after its columns the key it was read with: the row with that key is
	 * updated.
	 */
	public void saveDataModel(String modelName, String[][] inserted, String[][] updated, String[][] deleted)
			throws GenException;
}
