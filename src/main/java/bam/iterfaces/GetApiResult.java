package bam.iterfaces;

/**
 * The Interface GetApiResult.
 */
public interface GetApiResult {
	
	/**
	 * On recive api result.
	 * 
	 * @param strParse
	 *            the str parse
	 * @param strMethodName
	 *            the str method name
	 */
	public abstract void onReciveApiResult(String strParse,
			String strMethodName);
}
