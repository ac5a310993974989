package com.brirono.gcc.util.multidioma;

/**
 * <p>Class which represents a language</p>
 * 
 * @see IdiomaSesion
 */
public class Idioma {
	/**
	 * An empty id marks an instance that IdiomaSesion.isValidLanguage fills with the first listed
	 * language. Ids are compared with equals there.
	 */
	private String _id;
	private String _desc;

	/**
	 * <p>Main constructor</p>
	 * @param id The language identifier
	 * @param desc The description of the language
	 */
	public Idioma(String id, String desc)
	{
		setId(id);
		setDescription(desc);
	}

	/**
	 * <p>Returns the description of the language</p>
	 * 
	 * @return The description of the language
	 */
	public String getDescription() {
		return _desc;
	}

	/**
	 * <p>Sets the description of the language</p>
	 * @param _desc The description of the language
	 */
	public void setDescription(String _desc) {
		this._desc = _desc;
	}

	/**
	 * <p>Gives the language identifier</p>
	 * @return  The language identifier
	 */
	public String getId() {
		return _id;
	}

	/**
	 * <p>Sets the language identifier</p>
	 * @param _id The language identifier
	 */
	public void setId(String _id) {
		this._id = _id;
	}
}
