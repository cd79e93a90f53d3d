/*
 * Holds identifying data for one storage device and leaves its main work to subclasses through
 * mMain. The constructor sets every field once, deriving the device id from host and WWN, and the
 * getters only read them.
 */
package com.hp.cvui;

public abstract class Storage {

	protected static final String lineSep = Cvui.getLineSep();

	protected String m_host;
	protected String m_deviceId;
	protected String m_deviceWwn;
	protected String m_devicePath;
	protected String m_deviceAlias;
	protected String m_deviceType;
	protected String m_deviceSn;
	protected String m_product;

	public Storage(String host, String wwn, String devicePath, String deviceAlias, String deviceType, String deviceSn, String product) {

		m_host = host;
		m_deviceWwn = wwn;
		// host must not be null, because equals is called on it directly.
		if (host.equals("")) { //No host: the WWN alone identifies the device
		m_deviceId = wwn;
		}
		else {
		// For example, host "srv1" and WWN "abc" give the id "srv1:abc".
		m_deviceId = host + ":" + wwn;
		}
		m_devicePath = devicePath;
		m_deviceAlias = deviceAlias;
		m_deviceType = deviceType;
		m_deviceSn = deviceSn;
		m_product = product;
	}

	abstract public void mMain();

	public String getDeviceHost() {
		return m_host;
	}
	public String getDeviceWwn() {
		return m_deviceWwn;
	}
	public String getDeviceType() {
		return m_deviceType;
	}
	public String getDeviceId() {
		return m_deviceId;
	}
	public String getDevicePath() {
		return m_devicePath;
	}
	public String getDeviceAlias() {
		return m_deviceAlias;
	}
	public String getDeviceSn() {
		return m_deviceSn;
	}
	public String getProduct() {
		return m_product;
	}
}
