/*
 * Holds the parts of a portal URL (protocol, host, port, base name, JSP name and a query string of
 * default parameters), set through setters and read back through getters. addDefaultParam grows
 * the default query string one pair at a time, URL-encoding each value through encodeIfNeeded, and
 * toString writes every field on its own line.
 */
package com.brirono.gcc.util.url;

import java.net.URLEncoder;

public class DadesURL {
	/**
	 * Starts as "http"; setProtocol only replaces it with a non-empty value.
	 */
	private String _protocol = "http";

	private String _host;

	private int _port;

	private String _baseName;

	private String _jspName;

	private String _defaultParams;

	private String ENCODING = "UTF-8";

	public String getBaseName() {
		return _baseName;
	}

	public void setBaseName(String aBaseName) {
		this._baseName = aBaseName;
	}

	public String getHost() {
		return _host;
	}

	public void setHost(String aHost) {
		this._host = aHost;
	}

	public String getJspName() {
		return _jspName;
	}

	public void setJspName(String aJspName) {
		this._jspName = aJspName;
	}

	public int getPort() {
		return _port;
	}

	/**
	 * Null or empty text stores 0; any other text must parse as an int or Integer.parseInt throws
	 * NumberFormatException.
	 */
	public void setPort(String aPort) {
		if (aPort != null && aPort.length() != 0) {
			this._port = Integer.parseInt(aPort);
		} else {
			this._port = 0;
		}
	}

	public void setPort(int aPort) {
		this._port = aPort;
	}

	public String getProtocol() {
		return _protocol;
	}

	public void setProtocol(String aProtocol) {
		if (aProtocol != null && aProtocol.length() > 0) {
			this._protocol = aProtocol;
		}
	}

	public String getDefaultParams() {
		return _defaultParams;
	}

	public void setDefaultParams(String aDefaultParams) {
		this._defaultParams = aDefaultParams;
	}

	public boolean hasDefaultParams() {
		if (this._defaultParams != null && this._defaultParams.length() > 0) {
			return true;
		}
		return false;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(164);
		sb.append("PROTOCOL: ").append(this._protocol).append("\n");
		sb.append("HOST: ").append(this._host).append("\n");
		sb.append("PORT: ").append(String.valueOf(this._port)).append("\n");
		sb.append("BASENAME: ").append(this._baseName).append("\n");
		sb.append("JSPNAME: ").append(this._jspName).append("\n");
		sb.append("DEFAULT_PARAMS: ").append(this._defaultParams).append("\n");
		return sb.toString();
	}

	/**
	 * Encode the text unless it is just the "%" wildcard
	 * @param txt String
	 * @return String
	 */
	public String encodeIfNeeded(String txt)
	        throws Exception {
		String s = txt;
		// The trimmed value is compared, so " % " is also returned unencoded with its spaces kept;
		// a null txt fails at trim().
		if (!txt.trim().equals("%")) {
			s = URLEncoder.encode(txt, ENCODING);
		}
		return s;
	}

	public void addDefaultParam(String name, String value)
	        throws Exception {
		// Pairs are joined with "&": starting empty, adding ("a", "x y") gives "a=x+y", then
		// adding ("b", null) gives "a=x+y&b", a bare name with no "=".
		if (this.hasDefaultParams()) {
			this._defaultParams += "&";
		} else {
			this._defaultParams = "";
		}
		if (value != null && value.length() > 0) {
			this._defaultParams += name + "=" + encodeIfNeeded(value);
		} else {
			this._defaultParams += name;
		}
	}
}
