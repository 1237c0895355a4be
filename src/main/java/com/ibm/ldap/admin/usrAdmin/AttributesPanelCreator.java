package com.ibm.ldap.admin.usrAdmin;

import com.ibm.aui.UserContext;
import com.ibm.ldap.admin.debug.MessageLog;
import com.ibm.ldap.admin.dit.AttrDisplayInfo;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ui.util.UtResourceLoader;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

	/**
	 * This file is responsible for doing all the work required to process the Vector 
	 * containing AttributeInfo objects and create the DataGroup for inserting into 
	 * the tabbed panel that will be used for displaying attributes for the current 
	 * object.
	 */
	public class AttributesPanelCreator
	{
		/**
		 * This mask is ORed into every level passed to DebugPrint, so messages from this class
		 * carry its bit.
		 */
		static final int FileMask = 0x0080;			// Used to Set the Debug Mask for this file

		public Vector vecAttrName = new Vector(10,5);
		public Vector vecMultipleVal = new Vector(10,5);
		public Vector vecAttrVals = new Vector(10,5);
		public Vector vecAttrDescription = new Vector(10,5);
		public Vector vecBoolean = new Vector(10,5);
		public Vector vecBinary = new Vector(10,5);
		// The attribute editor's vectors: the values of the language-tag view, and the display
		// infos themselves.
		public Vector vecAttrValsLang = new Vector(10,5);
		private Vector vecDisplayInfo = new Vector(10,5);
		private boolean boolChangeView = false;
		private boolean isLangTagEnabled = false;

		public Properties properties = new Properties();
		public String strMandatory = "";
		/**
		 * This name is used both as the ACTION NAME prefix and inside the button's property key,
		 * so the two stay in step only while they share this value.
		 */
		public String strMultipleValues = "MultipleValues";	// This is the string used for the name for multiple values
		public String strBinaryData = "BinaryData";		// This is the string used for the name for binary data.
		public String strMultipleButtonCaption = "";	// this is the string used for caption for multiple values button
		private String strBinaryButtonCaption = "";	// this is the string used for caption for binary data button
		private String strMembersButtonCaption = "";	// this is the string used for caption for members button
		private String strTrue = "";					// this is the string for the caption "True"
		private String strFalse = "";					// this is the string for the caption "False"
		private String strNotSpecified = "";			// this is the string for the caption "Not specified"

		private int iNumEntries = 0;
		private int iStringRowCount = 0;			// used to track how many string cells have been processed. This will be used in setting the rows property 
		private boolean boolBooleanAttr = false;	// used to keep track if we have displayed a boolean attribute
		private int iAttrNum = 0;
		private String strAttrDesc = new String();
		private String strGroupName = new String("Group");			// Name for the group for this partial control
		private String strDataGroupName = null;			// Name of the data group to append to the properties names
		private String strPropertyKey = null;
		private String strMultipleValuesButton = null;
		private String strBinaryValuesButton = null;
		private String strPropertyPrefix = null;
		private String strPrefix = null;
		private Vector[] vec = null;
		private Vector vectorAttribute = new Vector(10,5);

		private Boolean boolMulVal = null;
		private Boolean boolIsBoolean = null;
		private Boolean boolIsBinary = null;

		private StringBuffer strBuff= new StringBuffer();
		private Hashtable hTable = new Hashtable();
		private Hashtable attrDispTable = new Hashtable();
		private Enumeration enumeration = null;
		
		private ObjectNode attrObjectNode = null;
		private SchemaDnNode schemaNode = null;
		
		private UserContext userCtx = null;
		private UtResourceLoader resLoader = null;
		
		public StringBuffer sb = new StringBuffer();
		private String strNamingString = "";
		boolean readOnly = false;
		
		/**
		 * This constructor is passed the name of the data group to build, the
		 * attribute display table and the user context whose locale is used to
		 * load the captions.
		 */
		public AttributesPanelCreator(String strDataGroupName, Hashtable attrDispTable, UserContext ctx)
		{
			this.strDataGroupName = strDataGroupName;
			this.attrDispTable = attrDispTable;
			this.userCtx = ctx;
			// ctx must not be null, because its locale is read here. All captions are loaded once,
			// in that locale, when the object is built.
			this.resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage",userCtx.getLocale());
			
			strMultipleButtonCaption = resLoader.format("MULTIPLEVALUES");
			strBinaryButtonCaption = resLoader.format("BINARYVALUES");
			strMembersButtonCaption = resLoader.format("MEMBERS");
			strTrue = resLoader.format("TRUE");
			strFalse = resLoader.format("FALSE");
			strNotSpecified = resLoader.format("NOTSPECIFIED");
		}
		
		/**
		 * The attribute editor's constructor: attrDispTable maps names to AttrDisplayInfo. The
		 * vectors are filled at once, one index per attribute in name order; strSuffix is the
		 * language tag whose values fill vecAttrValsLang, used when boolChangeView is set. Empty
		 * value lists hold one empty string.
		 */
		public AttributesPanelCreator(String strDataGroupName, Hashtable attrDispTable, UserContext ctx,
				boolean boolChangeView, String strSuffix, boolean isLangTagEnabled)
		{
			this(strDataGroupName, attrDispTable, ctx);
			this.boolChangeView = boolChangeView;
			this.isLangTagEnabled = isLangTagEnabled;
			Vector keys = new Vector(attrDispTable.keySet());
			Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
			for (int i = 0; i < keys.size(); i++)
			{
				AttrDisplayInfo adi = (AttrDisplayInfo)attrDispTable.get(keys.elementAt(i));
				vecAttrName.addElement(adi.getName());
				vecMultipleVal.addElement(Boolean.valueOf(adi.isMultiValued()));
				vecBoolean.addElement(Boolean.valueOf(adi.isBoolean()));
				vecBinary.addElement(Boolean.valueOf(adi.isBinary()));
				vecAttrDescription.addElement(adi.getDescription());
				vecDisplayInfo.addElement(adi);
				vecAttrVals.addElement(displayValues(adi.getValues()));
				vecAttrValsLang.addElement(displayValues((Vector)adi.getHashLanguageTag().get(strSuffix.toLowerCase(Locale.ENGLISH))));
			}
		}

		/** A copy of values for display; a binary value shows as its numbered label. */
		private Vector displayValues(Vector values)
		{
			Vector vec = new Vector();
			for (int i = 0; values != null && i < values.size(); i++)
			{
				if (values.elementAt(i) instanceof String)
					vec.addElement(values.elementAt(i));
				else
					vec.addElement(strBinaryButtonCaption + "  " + NumberFormat.getInstance(userCtx.getLocale()).format(i + 1));
			}
			if (vec.isEmpty())
				vec.addElement("");
			return vec;
		}

		/** The attribute editor's panel, built from the vectors the constructor filled. */
		public String createCompletePanel()
		{
			return createCompletePanel(null);
		}

		/**
		 * One attribute of the editor's panel per index: its field, then its button
		 * (MultipleValues, BinaryData, or ManageReferral for ref) and, when language tags are
		 * enabled and the attribute may carry them, a LanguageTags button.
		 */
		private String processDisplayInfo()
		{
			String strMultiple = strMultipleValues;
			String strMultipleCaption = strMultipleButtonCaption;
			for (int i = 0; i < vecAttrName.size(); i++)
			{
				AttrDisplayInfo adi = (AttrDisplayInfo)vecDisplayInfo.elementAt(i);
				String strAttr = adi.getName();
				Vector values = (Vector)(boolChangeView ? vecAttrValsLang : vecAttrVals).elementAt(i);
				if (strAttr.equalsIgnoreCase("ref"))
				{
					strMultipleValues = "ManageReferral";
					strMultipleButtonCaption = resLoader.format("MANAGEREFERRAL");
				}
				strBuff.append(createPanel(strAttr, strAttr, adi.getSyntax(), adi.isMultiValued(), values.size(),
						adi.isBoolean(), adi.isBinary(), adi.isMust()));
				strMultipleValues = strMultiple;
				strMultipleButtonCaption = strMultipleCaption;
				if (isLangTagEnabled && adi.isLanguageTagCapable())
					strBuff.append("\n\t\t\t<ACTION NAME=\"LanguageTags").append(strAttr).append("\">\n\t\t\t\t<CAPTION>\n\t\t\t\t\t<META-TEXT>")
						.append(resLoader.format("LANGUAGETAGS")).append("</META-TEXT>\n\t\t\t\t</CAPTION>\n\t\t\t</ACTION>");
			}
			return strBuff.toString();
		}

		/**
		 * This method sets the value to be ignored by the processValue method. This 
		 * value represents the name of attribute to be ignored while processing
		 * the available values.
		 */
		
		public void setNamingString(String strNamingString)
		{
			this.strNamingString = strNamingString;
		}

		/**
		 * This method is called to set the string that will identify an attribute 
		 * as a mandatory attribute
		 */
		
		public void setMandatoryString(String strMandatory)
		{
			this.strMandatory = strMandatory;
		}
		/**
		 * The level is combined with FileMask before being passed to MessageLog.
		 */
		void DebugPrint(int level, String message){
			MessageLog.DebugPrint(FileMask | level, message);
		}
		/**
		 * This method takes the Vector of AttributeInfo objects and builds the
		 * XML tags for each attribute, as well as the Properties for the DataGroup.
		 */
		
		public String processValues(Object attrs)
		{
			if (attrs == null)
				return processDisplayInfo();
			// The read-only, default-buffer and enumeration locals, and the index counters, are
			// not used in this method's loop.
			int iValueCount = 0;
			
			Vector vectAttr = new Vector();
			String strAttr = "";
			String strSyntax = "";
			String strDisplayName = "";
			boolean boolMultipleAttr = false;
			boolean isBinary = false;
			Vector multipleValues = null;
			Vector binaryValues = null;
			boolean boolIsBool = false;
			boolean boolIsMust = false;

			vectAttr = (Vector)attrs;
			int vecSize = vectAttr.size();
			for (int i=0; i<vecSize; i++)
			{
				AttributeInfo attrInfo = (AttributeInfo)vectAttr.elementAt(i);
				strAttr = attrInfo.getAttributeName();
				strSyntax = attrInfo.getSyntax();
				strDisplayName = attrInfo.getDisplayName();
				boolMultipleAttr = attrInfo.getMultiValued();
				isBinary = attrInfo.getIsBinary();
				multipleValues = attrInfo.getMultipleValues();
				binaryValues = attrInfo.getBinaryValues();
				boolIsBool = attrInfo.getIsBool();
				boolIsMust = attrInfo.getIsMust();
				
				// A leading "*" is stripped before the name is used, so "*cn" and "cn" produce the
				// same element names and property keys.
				if(strAttr.startsWith("*"))
					strAttr = strAttr.substring(1);
				
				// Binary attributes are always routed through the multiple-values branch of
				// createPanel, and their value count comes from binaryValues. The non-binary path
				// needs multipleValues to be non-null, and the binary path needs binaryValues to
				// be non-null.
				if(isBinary == false)			
				{
					iValueCount = multipleValues.size();
				}
				else
				{
					iValueCount = binaryValues.size();
					boolMultipleAttr = true;
				}
			/*	The naming attribute is skipped unless it is multi-valued.
		 	*/
			
				if (!strAttr.equalsIgnoreCase(strNamingString))
				{
					// strBuff is a field and is never cleared. The returned string therefore holds
					// the panels of every attribute this instance has processed, not just those in
					// attrs.
					strBuff=strBuff.append(createPanel(strAttr,strDisplayName,strSyntax,boolMultipleAttr, iValueCount,boolIsBool,isBinary, boolIsMust));
				}
				else if (boolMultipleAttr)
				{
					strBuff=strBuff.append(createPanel(strAttr,strDisplayName,strSyntax,boolMultipleAttr, iValueCount,boolIsBool,isBinary, boolIsMust));
				}
			}			 //end of for loop processing the attribute vector
			return strBuff.toString();
		}
		public String createPanel(String strAttr, String strDisplayName, String strSyntax, boolean boolMultipleAttr,int iValueCount, boolean boolIsBool, boolean isBinary, boolean boolIsMust)
		{
			StringBuffer buffer = new StringBuffer();
			
			// Set up the prefixes for the properties for this attribute - these are used to build the 
			// xml tag property enteries. We do this up front so that are use many times down through this
			// routine
			strPropertyKey 					= new StringBuffer().append(strPropertyPrefix).append(strAttr).toString();
			// These keys depend on strPropertyPrefix, which createCompletePanel sets. If
			// createPanel runs before that, StringBuffer appends "null", giving keys such as
			// "nullcn". With group "Person" and attribute "cn", the keys are "@Person.cn",
			// "@Person.MultipleValuescn" and "@Person.BinaryDatacn".
			strMultipleValuesButton		= new StringBuffer().append(strPropertyPrefix).append(strMultipleValues).append(strAttr).toString();
			strBinaryValuesButton		= new StringBuffer().append(strPropertyPrefix).append(strBinaryData).append(strAttr).toString();
			
			if(boolMultipleAttr == true)
			{
				// Main StringBuffer for the structures needed for the property file. This is used if 
				// the attribute being processed is a multiple values attribute
				if(this.readOnly)
				{
					// In read-only mode, only an attribute with at most one value is marked
					// READ-ONLY. With more values it stays a combo box so that every value can
					// still be listed.
					if(iValueCount <= 1)
					{
						buffer.append(new StringBuffer()
						.append("\n\n\t\t\t<STRING NAME=\"").append(strAttr).append("\" READ-ONLY=\"TRUE\" ").toString());

					}
					else
						buffer.append(new StringBuffer()
						.append("\n\n\t\t\t<STRING NAME=\"").append(strAttr).append("\" ").toString());
				}
				else
					buffer.append(new StringBuffer()
					.append("\n\n\t\t\t<STRING NAME=\"").append(strAttr).append("\" ").toString());
				
				// generate the string for the attribute
				// if this is a single attr display display as textfield - not in a button group
				if(iValueCount <= 1)
				{
					// userpassword is obscured only when it holds at most one value. With several
					// values it falls through to the combo box.
					if (strAttr.compareToIgnoreCase("userpassword") == 0)
						buffer.append("OBSCURED=\"TRUE\">\n");
					else if(isBinary == false || this.readOnly)
						buffer.append(">\n");
					else
						buffer.append("READ-ONLY=\"TRUE\">\n");
					
					if(this.readOnly)
					{
						properties.setProperty(strPropertyKey,new StringBuffer().append("CELL:0,").append(iStringRowCount).append(";CONTROL-TYPE:LABEL;").toString());	
						
					}
						
						else
						properties.setProperty(strPropertyKey,new StringBuffer().append("CELL:0,").append(iStringRowCount).append(";CONTROL-TYPE:TEXTFIELD;OPTIMUM-LENGTH:25;").toString());
				}
				else
				{
					if (strAttr.compareToIgnoreCase("userpassword") == 0)
					{
						buffer.append("ENUMERATION=\"CLOSED\">\n");
						properties.setProperty(strPropertyKey,new StringBuffer().append("CELL:0,").append(iStringRowCount).append(";CONTROL-TYPE:COMBOBOX;OPTIMUM-LENGTH:10;").toString());
					}
					else
					{
						buffer.append("ENUMERATION=\"CLOSED\">\n");
						properties.setProperty(strPropertyKey,new StringBuffer().append("CELL:0,").append(iStringRowCount).append(";CONTROL-TYPE:COMBOBOX;OPTIMUM-LENGTH:10;").toString());
					}

				}

				buffer.append(new StringBuffer()
				.append("\t\t\t\t<CAPTION>\n")
				.append("\t\t\t\t\t<META-TEXT>").append(strDisplayName).append("</META-TEXT>\n")
				.append("\t\t\t\t</CAPTION>\n")
				.append("\t\t\t</STRING>")
				.toString());
				
				// Add the property enteries for the caption of this attribute
				properties.setProperty(strPropertyKey + ".CAPTION",
						new StringBuffer().append("CELL:0,").append(iStringRowCount).append(";").toString());


				// Build the button and property entries for the structures that will allow for multiple values if this is not a read-only panel
				if (!this.readOnly)
				{				
					if(isBinary)
					{
						buffer.append(new StringBuffer()
							.append("\n\t\t\t<ACTION NAME=\"").append(strBinaryData).append(strAttr).append("\">\n").toString())
							.append(new StringBuffer()
							.append("\t\t\t\t<CAPTION>\n")
							.append("\t\t\t\t\t<META-TEXT>").append(strBinaryButtonCaption).append("</META-TEXT>\n")
							.append("\t\t\t\t</CAPTION>\n")
							.append("\t\t\t</ACTION>")
							.toString());

						// Add a property entry for the button as well
						properties.setProperty(strBinaryValuesButton,
								new StringBuffer().append("ANCHOR:SOUTHWEST;CELL:1,").append(iStringRowCount).append(";").toString());

					}
						
					else
					{
						buffer.append(new StringBuffer()
							.append("\n\t\t\t<ACTION NAME=\"").append(strMultipleValues).append(strAttr).append("\">\n").toString())
							.append(new StringBuffer()
							.append("\t\t\t\t<CAPTION>\n")
							.append("\t\t\t\t\t<META-TEXT>").append(strMultipleButtonCaption).append("</META-TEXT>\n")
							.append("\t\t\t\t</CAPTION>\n")
							.append("\t\t\t</ACTION>")
							.toString());


						// Add a property entry for the button as well
						properties.setProperty(strMultipleValuesButton,
								new StringBuffer().append("ANCHOR:SOUTHWEST;CELL:1,").append(iStringRowCount).append(";").toString());
					}
				}
			} //end of multiple values attr
			else if(boolMultipleAttr == false)
			{
				/* A boolean attribute is displayed as a radio button group with one
				// entry per possible value; any other single valued attribute is
				// displayed as a text field.
				*/
				if(boolIsBool == true)
				{
					// This flag is only ever set to true and is not cleared between attributes.
					boolBooleanAttr = true;
					buffer.append(new StringBuffer()
						.append("\t\t\t<GROUP NAME=\"").append(strAttr).append("\">\n").toString())
						.append(new StringBuffer()
						.append("\t\t\t\t<CHOICE NAME=\"").append(strAttr).append("ButtonGroup\">").toString())
						.append(new StringBuffer()
						.append("\t\t\t\t\t<CAPTION>")
						.append("\t\t\t\t\t<META-TEXT>").append(strDisplayName).append("</META-TEXT>").append("\n")
						.append("\t\t\t\t\t</CAPTION>").append("\n").toString())
						;
										
					// first create the strings for the choices in the radio button list - these have
					// the names of the string with a "String1", "String2", and "String3": "String1" is
					// the "not specified" choice, "String2" and "String3" are the two booleans.
					// The "not specified" choice is only offered if the value is not mandatory.
						if (!boolIsMust)
						{
							buffer.append(new StringBuffer()
							.append("\t\t\t\t\t<STRING NAME=\"").append(strAttr).append("String1\" READ-ONLY=\"TRUE\">\n").toString())
							.append(new StringBuffer()
							.append("\t\t\t\t\t<CAPTION><META-TEXT>").append(strNotSpecified).append("</META-TEXT></CAPTION>\n").toString())
							.append("\t\t\t\t\t</STRING>\n");
						}
					
					buffer.append(new StringBuffer()
						.append("\t\t\t\t\t<STRING NAME=\"").append(strAttr).append("String2\" READ-ONLY=\"TRUE\">\n").toString())
						.append(new StringBuffer()
						.append("\t\t\t\t\t<CAPTION><META-TEXT>").append(strTrue).append("</META-TEXT></CAPTION>\n").toString())
						.append("\t\t\t\t\t</STRING>\n")
						
						.append(new StringBuffer()
						.append("\t\t\t\t\t<STRING NAME=\"").append(strAttr).append("String3\" READ-ONLY=\"TRUE\">\n").toString())
						.append(new StringBuffer()
						.append("\t\t\t\t\t<CAPTION><META-TEXT>").append(strFalse).append("</META-TEXT></CAPTION>\n").toString())
						.append("\t\t\t\t\t</STRING>\n")
										
						.append("\t\t\t\t</CHOICE>\n")
						.append("\t\t\t</GROUP>\n")
						;

					// Add the properties entries for the attribute					   
						properties.setProperty(strPropertyKey, new StringBuffer().append("ROWS:3;CELL:0,").append(iStringRowCount).append(";COLUMNS:1;").toString());
						
						// The button group uses fixed cells rather than iStringRowCount, so its
						// choices are placed relative to the group itself.
						properties.setProperty(strPropertyKey + "ButtonGroup", "ROWS:3;CELL:0,0;COLUMNS:3;");
						
						// add the properties for the String or Caption or "None Specified" if needed.		   
						properties.setProperty(strPropertyKey + "String1", "CELL:1,0;CONTROL-TYPE:LABEL;OPTIMUM-LENGTH:10;");
						properties.setProperty(strPropertyKey + "String1.CAPTION", "CELL:0,0;");
						
						// add the properties for the two boolean choices
						properties.setProperty(strPropertyKey + "String2", "CELL:1,1;CONTROL-TYPE:LABEL;OPTIMUM-LENGTH:10;");
						properties.setProperty(strPropertyKey + "String2.CAPTION", "CELL:0,1;");
						
						properties.setProperty(strPropertyKey + "String3", "CELL:1,2;CONTROL-TYPE:LABEL;OPTIMUM-LENGTH:10;");
						properties.setProperty(strPropertyKey + "String3.CAPTION", "CELL:0,2;");
						
				}// end of it ISboolean
				else
				{
					// since it is not a multiple attributes nor will it go into a radiobutton group
					// display the attributes value as a textfield without the option for multiple 
					// values - but we will still create the PanelGenerator entries.
				
					if(this.readOnly)
					{
						buffer.append(new StringBuffer()
						.append("\n\n\t\t\t<STRING NAME=\"").append(strAttr).append("\" READ-ONLY=\"TRUE\" ").toString());

					}
						else
						buffer.append(new StringBuffer()
						.append("\n\n\t\t\t<STRING NAME=\"").append(strAttr).append("\" ").toString());
						
					// In the single-valued path only replicaCredentials and secretKey are
					// obscured, compared without regard to case.
					if (strAttr.compareToIgnoreCase("replicaCredentials") == 0 ||strAttr.compareToIgnoreCase("secretKey") == 0)
						buffer.append("OBSCURED=\"TRUE\">\n");
					else if(isBinary == false || this.readOnly)
						buffer.append(">\n");
					else
						buffer.append("READ-ONLY=\"TRUE\">\n");
					
					buffer.append(new StringBuffer()
						.append("\t\t\t\t<CAPTION>\n")
						.append("\t\t\t\t\t<META-TEXT>").append(strDisplayName).append("</META-TEXT>\n")
						.append("\t\t\t\t</CAPTION>\n")
						.append("\t\t\t</STRING>")
						.toString());

					// Add the property enteries for this attribute 
					if(this.readOnly)
					
					properties.setProperty(strPropertyKey, new StringBuffer().append("CELL:0,").append(iStringRowCount).append(";CONTROL-TYPE:LABEL;").toString());
					
					else
					properties.setProperty(strPropertyKey, new StringBuffer().append("CELL:0,").append(iStringRowCount).append(";CONTROL-TYPE:TEXTFIELD;OPTIMUM-LENGTH:25;").toString());
					
					properties.setProperty(strPropertyKey + ".CAPTION",
								new StringBuffer().append("CELL:0,").append(iStringRowCount).append(";").toString());
					
					// Build the button and property entries for the structures that will allow for binary value editing
					if(isBinary)
					{
						
						buffer.append(new StringBuffer()
							.append("\n\t\t\t<ACTION NAME=\"").append(strBinaryData).append(strAttr).append("\">\n").toString())
							.append(new StringBuffer()
							.append("\t\t\t\t<CAPTION>\n")
							.append("\t\t\t\t\t<META-TEXT>").append(strBinaryButtonCaption).append("</META-TEXT>\n")
							.append("\t\t\t\t</CAPTION>\n")
							.append("\t\t\t</ACTION>")
							.toString());

						// Add a property entry for the button as well
						properties.setProperty(strPropertyKey + ".CAPTION",
								new StringBuffer().append("CELL:0,").append(iStringRowCount).append(";").toString());
						properties.setProperty(strBinaryValuesButton,
								new StringBuffer().append("ANCHOR:SOUTHWEST;CELL:1,").append(iStringRowCount).append(";").toString());

					}
				}					
			} //end of not MUL Attr e		

			// Every attribute advances the row count by 2 for the next attribute.
			iStringRowCount += 2;
		// iStringRowCount has already been advanced by 2 here, whichever branch ran. Three
		// attributes leave it at 6.
		return buffer.toString();
	}
	public String createCompletePanel(Object attrs)
	{
		StringBuffer buffer = new StringBuffer();
				
		// Initialize our properties now that we know the attributes the user has selected and
		// the increment value we need to use for the cell rows and columns.
		
		strPropertyPrefix = new StringBuffer().append("@").append(strDataGroupName).append(".").toString();
		// strPropertyPrefix must be set before processValues runs, because createPanel builds
		// every property key from it.
		strPrefix = new StringBuffer().append(strDataGroupName).append(".").toString();
		// The data group's caption is its own name, not a localized string.
		buffer.append(new StringBuffer().append("\n\t<DATA-GROUP NAME=\"").append(strDataGroupName).append("\">").toString())
 				.append(new StringBuffer().append("\n\t\t<CAPTION>\n\t\t\t<META-TEXT>").append(strDataGroupName).append("</META-TEXT>\n\t\t</CAPTION>").toString())
				.append(new StringBuffer().append("\n\t\t<GROUP NAME=\"").append(this.strGroupName).append("\">").toString());
		
		// Setup the data group properties
		
		properties.setProperty(new StringBuffer().append("@").append(strDataGroupName).toString(),
					"ROWS:1;PERSISTBOUNDS:FALSE;COMPRESS-HIDDEN:FALSE;COLUMNS:2");
					
		// set the stringeditor properties
		properties.setProperty("@StringEditorBounds", "25,102,454,400");
		
		// This must run before the group's ROWS property is written, because that value is the row
		// count this call accumulates. iStringRowCount is never reset, so a second call on the
		// same instance starts from the previous total.
		buffer.append(processValues(attrs)); // Process attribute values from the vector
		// Initialize the group name data group entry as well as the datagroup group entry in 
		// properties
		properties.setProperty(new StringBuffer().append("@").append(strDataGroupName).append(".").append(strGroupName).toString(),
				new StringBuffer().append("ROWS:").append(iStringRowCount).append(";CELL:0,0;HELPGEN:FALSE;COLUMNS:2;").toString());

		// Add the ending tags for the group name
		buffer.append("\n\t\t</GROUP>").append("\n\t</DATA-GROUP>");

		return buffer.toString();
	}
	public void setStrBuff(StringBuffer sb)
	{
		this.sb = sb;
		return;
	}
	/**
	 * Keys set here share the same Properties object as the generated entries, so a matching key
	 * overwrites, or is overwritten by, a generated one depending on call order.
	 */
	public void setTabbedPanProperty(String key, String value)
	{
		properties.setProperty(key, value);
		return;
	}
	/**
	 * This returns the live Properties object rather than a copy, so callers see later changes and
	 * can alter it.
	 */
	public Properties getProperty()
	{
		return properties;
	}

	public boolean isReadOnly() {
		return readOnly;
	}
	/**
	 * This must be set before createCompletePanel, since readOnly is read while each attribute's
	 * markup and properties are built.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
} //End of AttributesPanelCreator class
