package ams.moveandpaymodule.hce.bean;

/**
 * The Class QVSDCProcessingResult. Holds the status and data resulting from QVSDC processing.
 */
public class QVSDCProcessingResult {

	/** The status. */
	private int status;
	
	/** The data. */
	private byte[] data;
	
	/**
	 * A new result has status 0 and no data, so getData returns null until setData is called.
	 */
	public QVSDCProcessingResult() {
		data = null;
		status = 0;
	}

	/**
	 * Gets the status code of the QVSDC processing.
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Sets the status code of the QVSDC processing.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Sets the QVSDC processing result data.
	 */
	public void setData(byte[] data) {
		// The array is kept by reference, so later changes by the caller show through getData.
		this.data = data;
	}

	/**
	 * Gets the QVSDC processing result data.
	 */
	public byte[] getData() {
		return data;
	}
}
