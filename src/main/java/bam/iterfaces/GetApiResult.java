package bam.iterfaces;

/**
 * The Interface GetApiResult.
 */
public interface GetApiResult {
	
	/**
	 * On recive api result.
	 * 
	 * @param ApiName
	 *            the name of the call that answered
	 * @param ApiResult
	 *            the answer's body
	 */
	public abstract void onReciveApiResult(String ApiName,
			String ApiResult);
}
