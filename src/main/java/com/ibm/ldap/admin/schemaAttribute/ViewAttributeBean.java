/*
 * Holds the display text for a read-only dialog that shows one schema attribute definition. The
 * load method blanks every field and builds the message loader for the user's locale. After that,
 * populateValues logs on to the server, fetches the definition through the superclass and turns
 * each value into text: localized yes or no for flags and indexes, "none" for an absent superior
 * or matching rule, and rule names mapped through matchingRules. The dialog reads the results
 * through the getters, while verifyChanges and save do nothing. The load method must run before
 * populateValues, because populateValues uses the message loader that load creates for every yes,
 * no and none value.
 */
package com.ibm.ldap.admin.schemaAttribute;

import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.AttributeDefNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;

/**
 * Back end of the view schema attribute dialog.  Reads the attribute definition
 * from the server and exposes its values for read-only display.
 */
public class ViewAttributeBean extends SchemaAttributeBean
{
	// vars
	private Hashtable myHashtable = null;
	/**
	 * Passed to statman as the task name when logon returns code 1; it stays null unless
	 * setTaskName is called first.
	 */
	private String 	  strTask 	  = null;
	
	/**
	 * Static, so all instances share it, and each call to load replaces it with a loader for that
	 * bean's locale; it is null until the first load.
	 */
	private static UtResourceLoader messageLoader=null;

	// attributes	
	private String  m_sAttrName;
	/**
	 * These fields hold display text only: load sets each one to an empty string and
	 * populateValues overwrites them from the server's definition.
	 */
	private String  m_sAttrDesc;
	private String  m_sAttrOID;
	private String  m_sAttrSup;
	private String  m_sAttrSyntax;
	private String  m_sAttrLen;
	private String  m_sAllowMultiple;
	private String  m_sMatchingEquality;
	private String  m_sMatchingOrder;
	private String  m_sMatchingSubString;
	private String  m_sDBTableName;
	private String  m_sDBColumnName;
	private String  m_sSecurityClass;
	private String  m_sIndexingEquality;
	private String  m_sIndexingOrdering;
	private String  m_sIndexingApprox;
	private String  m_sIndexingSubString;
	private String  m_sIndexingReverse;
	private String  m_sServerAttrType;
	private String  m_sIBMAttrType;
	
	
	/**
	 *  Constructor -- sets bean datum
	 */
	public ViewAttributeBean(ServerNode srvNode, String selected)
	{
		// srvNode and selected are inherited fields; selected names the attribute whose definition
		// populateValues later reads.
		super(srvNode);
		this.srvNode = srvNode;
		this.selected = selected;
	}

	/**
	 *  Constructor
	 */
	public ViewAttributeBean()
    {
    }
	
	/**
	 *  Set task name. Used when reporting a connection error for the task.
	 *
	 * @param 	strTask		task name
	 */
	public void setTaskName(String strTask)
	{
		this.strTask = strTask;
	}
	
	/**
	 * Throws DMTException after reporting or logging when serverLogon returns anything but 0. A
	 * RuntimeException while reading the definition is logged and swallowed instead. Because
	 * fields are assigned one after another, such a failure can leave them partly filled, with the
	 * rest still blank from load.
	 */
	public void populateValues()
	{
		//logon to the server
		int logonResult = 0;
		// eqOid stays null unless the equality rule name is a key in matchingRules, which is what
		// sends the lookup below to the "none" branch.
		String eqOid = null;
		String eqMRule = null;
		
		try{
			// The inner throw is caught just below, so every non-zero result goes through the same
			// catch block.
			logonResult = serverLogon();
			if(logonResult != 0){
				throw new DMTException();
			}
		}catch(DMTException dmt){
			// Code 1 puts a connection error on the status manager under strTask, code 2 only
			// writes a trace entry, and any other non-zero code is rethrown with no report at all.
			if(logonResult == 1){
				statman.putErrorCompletion(strTask,resLoader.format("STR_SERVER_CONNECT_ERROR"));
			}else if(logonResult == 2){
				IDSTrace.logError("This entry is not present on server."+dmt.getMessage());
			}
			// A new exception is thrown, so the caller gets none of the original message; since
			// the method declares no throws clause, DMTException must be unchecked.
			throw new DMTException();
		}
		
		try
		{
			
			// Builds the definition node from the task manager and the selected name; everything
			// below reads from this one node.
			AttributeDefNode attrNode = super.populateReadOnlyView(m_utm, selected);
			
			m_sAttrName				= attrNode.getGUIName();
			m_sAttrDesc				= attrNode.getDesc();
			m_sAttrOID			    = attrNode.getOID();
			// An empty superior shows the localized "none" text rather than a blank field.
			if(attrNode.getSup().length() != 0){	
				m_sAttrSup 				= attrNode.getSup(); 
			}else{
				m_sAttrSup				= 	messageLoader.format("VALUE_NONE");
			}						
			m_sAttrSyntax 			= 	attrNode.getSyntax();
			m_sAttrLen 				= 	attrNode.getSyntaxLen();
			// For example, a syntax length of "" and an IBM attribute length of "256" shows "256";
			// a non-empty syntax length is kept as it is.
			if(attrNode.getSyntaxLen().equals("")){
				m_sAttrLen = attrNode.getIBMAttrLength();
			}
			if(attrNode.isMultivalued() == true){
			    m_sAllowMultiple		= 	messageLoader.format("VALUE_YES");
		    }else{
			    m_sAllowMultiple		= 	messageLoader.format("VALUE_NO");
		    }
			
			// The rule name is looked up in matchingRules and the mapped value is shown. A null rule,
			// a name missing from the map, or an empty mapped value all show "none". The ordering
			// and substring rules below follow the same pattern.
			if (attrNode.getEqMRule() != null)
			{
				eqMRule = attrNode.getEqMRule();
		        if (matchingRules.containsKey(eqMRule))
		        	eqOid = matchingRules.get(eqMRule).toString();
		         
		        if (eqOid == null || eqOid.length() == 0)
		        	    m_sMatchingEquality = messageLoader.format("VALUE_NONE");
							
		        else
		        	    m_sMatchingEquality = eqOid;
		    }
		    else
			{
				m_sMatchingEquality = messageLoader.format("VALUE_NONE");
			}		

			if (attrNode.getOrdMRule() != null)
			{
				String ordMRule = attrNode.getOrdMRule();
				String ordOid = null;
		        if (matchingRules.containsKey(ordMRule))
		            ordOid = matchingRules.get(ordMRule).toString();
	      
				if (ordOid == null || ordOid.length() == 0)
	            	m_sMatchingOrder = messageLoader.format("VALUE_NONE");
	            else
	            	m_sMatchingOrder = ordOid;
			}	
		    else
			{
		    	m_sMatchingOrder = messageLoader.format("VALUE_NONE");
			}
		    
			if (attrNode.getSubStrMRule() != null)
			{
				String subStrMRule = attrNode.getSubStrMRule();
				String subOid = null;
		        if (matchingRules.containsKey(subStrMRule))
		            subOid = matchingRules.get(subStrMRule).toString();	      
				if (subOid == null || subOid.length() == 0)
	            	m_sMatchingSubString = messageLoader.format("VALUE_NONE");
	            else
	            	m_sMatchingSubString = subOid;		            
			}	
		    else
			{
		    	m_sMatchingSubString = messageLoader.format("VALUE_NONE");
			}
									
			m_sDBColumnName 		= 	attrNode.getColName();
			m_sDBTableName 			= 	attrNode.getTableName();

		    // Lowercased with the user's locale, so that locale's case rules apply to the access
		    // class text.
		    m_sSecurityClass 		= 	attrNode.getAccessClass().toLowerCase(m_uc.getLocale());
				    			
			// The five index flags below each become the localized yes or no text in the same way.
			if(attrNode.hasEqualityIndex()){
				m_sIndexingEquality = 	messageLoader.format("VALUE_YES");
			}else{
				m_sIndexingEquality = 	messageLoader.format("VALUE_NO");
			}
			if(attrNode.hasOrderingIndex()){
				m_sIndexingOrdering = 	messageLoader.format("VALUE_YES");
			}else{
				m_sIndexingOrdering = 	messageLoader.format("VALUE_NO");
			}			
			if(attrNode.hasApproxIndex()){
				m_sIndexingApprox 	= 	messageLoader.format("VALUE_YES");
			}else{
				m_sIndexingApprox 	= 	messageLoader.format("VALUE_NO");
			}
			if(attrNode.hasSubstringIndex()){
				m_sIndexingSubString = 	messageLoader.format("VALUE_YES");
			}else{
				m_sIndexingSubString = 	messageLoader.format("VALUE_NO");
			}
			
			if(attrNode.hasReverseIndex()){
				m_sIndexingReverse 	= 	messageLoader.format("VALUE_YES");
			}else{
				m_sIndexingReverse 	= 	messageLoader.format("VALUE_NO");
			}
			
			// The prefixes label the two raw definition strings, giving text of the form
			// "attributetypes=" followed by the server view of the definition.
			m_sServerAttrType		= "attributetypes=" + attrNode.getStrServerView();
			m_sIBMAttrType			= "IBMAttributetypes=" + attrNode.getIbmAttrNode();
		  	// Runs only after every field is set, so the dialog reads the new values; it is
		  	// skipped if any step above throws.
		  	m_utm.refreshAllElements();
        }
        catch (RuntimeException caughtException)
        {
            // The error is logged and printed but not rethrown, so the caller goes on to show the
            // dialog with whatever values were set.
            IDSTrace.logError("Error in ViewAttributeBean.populateValues()" + caughtException.getMessage());
            caughtException.printStackTrace();
        }
	}
	
	/**
	 *  Nothing to verify in this read-only view.
	 *
	 * @throws 	IllegalUserDataException
	 */
	public void verifyChanges() throws IllegalUserDataException
	{
	}
	
	/**
	 *  Nothing to save in this read-only view.
	 */
	public void save()
	{	    
	}
	
	/**
	 * Set access to application parameters
	 * <pre>
	 * <b>Restrictions</b>: None
	 * </pre>
	 * @param parms <code>Hashtable</code> contains parms for this panel
	 */
	public void setApplicationParms(Hashtable parms){
		// Only stored here; nothing in this class reads it except getApplicationParms.
		myHashtable = parms;
		return;
	}
	
	/**
	 * Obtain application parameters
	 * @return <code>Hashtable</code> parms for this dialog
	 */
	public Hashtable getApplicationParms(){return myHashtable;}
	
	/**
	 *  Destroy context of this panel
	 */
	
	public void copyAttrBeanDestroyContext() 
	{
	  // Called from the panel's destroy to release this bean's context through the superclass.
	  this.destroyContext();
	}
	
	/**
	 *  Set/Get Attribute Name
	 */
	public void setAttrName(String sa) throws IllegalUserDataException
	{
		// Each setter only stores its value; none of them actually throws the declared
		// IllegalUserDataException.
		m_sAttrName = sa;
	}
	public String getAttrName() {
		return m_sAttrName;
	}
	
	/**
	 *  Set/Get Attribute Description
	 */
	public void setAttrDesc(String sa) throws IllegalUserDataException
	{
		m_sAttrDesc = sa;
	}
	public String getAttrDesc() {
		return m_sAttrDesc;
	}
	
	/**
	 *  Set/Get Attribute OID
	 */
	public void setAttrOID(String sa) throws IllegalUserDataException
	{
		m_sAttrOID = sa;
	}
	public String getAttrOID() {
		return m_sAttrOID;
	}
	
	/**
	 *  Set/Get Attribute Sup
	 */
	public void setAttrSup(String sa) throws IllegalUserDataException
	{
		m_sAttrSup = sa;
	}
	public String getAttrSup() {
		return m_sAttrSup;
	}
	
	/**
	 *  Set/Get Attribute Synatax
	 */
	public void setAttrSyntax(String sa) throws IllegalUserDataException
	{
		m_sAttrSyntax = sa;
	}
	public String getAttrSyntax() {
		return m_sAttrSyntax;
	}
	
	/**
	 *  Set/Get Attribute Length
	 */
	public void setAttrLen(String sa) throws IllegalUserDataException
	{
		m_sAttrLen = sa;
	}
	public String getAttrLen() {
		return m_sAttrLen;
	}
	
	/**
	 *  Set/Get Allow Multiple
	 */
	public void setAllowMultiple(String sa) throws IllegalUserDataException
	{
		m_sAllowMultiple = sa;
	}
	public String getAllowMultiple() {
		return m_sAllowMultiple;
	}
	
	/**
	 *  Set/Get Matching Equality
	 */
	public void setMatchingEquality(String sa) throws IllegalUserDataException
	{
		m_sMatchingEquality = sa;
	}
	public String getMatchingEquality() {
		return m_sMatchingEquality;
	}
	
	/**
	 *  Set/Get Matching Order
	 */
	public void setMatchingOrder(String sa) throws IllegalUserDataException
	{
		m_sMatchingOrder = sa;
	}
	public String getMatchingOrder() {
		return m_sMatchingOrder;
	}
	
	/**
	 *  Set/Get Matching SubString
	 */
	public void setMatchingSubString(String sa) throws IllegalUserDataException
	{
		m_sMatchingSubString = sa;
	}
	public String getMatchingSubString() {
		return m_sMatchingSubString;
	}
	
	/**
	 *  Set/Get DB Table Name
	 */
	public void setDBTableName(String sa) throws IllegalUserDataException
	{
		m_sDBTableName = sa;
	}
	public String getDBTableName() {
		return m_sDBTableName;
	}
	
	/**
	 *  Set/Get DB Column Name
	 */
	public void setDBColumnName(String sa) throws IllegalUserDataException
	{
		m_sDBColumnName = sa;
	}
	public String getDBColumnName() {
		return m_sDBColumnName;
	}
	
	/**	
	 *  Set/Get Security Class
	 */
	public void setSecurityClass(String sa) throws IllegalUserDataException
	{
		m_sSecurityClass = sa;
	}
	public String getSecurityClass() {
		return m_sSecurityClass;
	}
	
	/**
	 *  Set/Get Indexing Equality
	 */
	public void setIndexingEquality(String sa) throws IllegalUserDataException
	{
		m_sIndexingEquality = sa;
	}
	public String getIndexingEquality() {
		return m_sIndexingEquality;
	}
	
	/**
	 *  Set/Get Indexing Ordering
	 */
	public void setIndexingOrdering(String sa) throws IllegalUserDataException
	{
		m_sIndexingOrdering = sa;
	}
	public String getIndexingOrdering() {
		return m_sIndexingOrdering;
	}	
	
	/**
	 *  Set/Get Indexing Approx
	 */
	public void setIndexingApprox(String sa) throws IllegalUserDataException
	{
		m_sIndexingApprox = sa;
	}
	public String getIndexingApprox() {
		return m_sIndexingApprox;
	}
	
	/**
	 *  Set/Get Indexing SubString
	 */
	public void setIndexingSubString(String sa) throws IllegalUserDataException
	{
		m_sIndexingSubString = sa;
	}
	public String getIndexingSubString() {
		return m_sIndexingSubString;
	}
	
	/**
	 *  Set/Get Indexing Reverse
	 */
	public void setIndexingReverse(String sa) throws IllegalUserDataException
	{
		m_sIndexingReverse = sa;
	}
	public String getIndexingReverse() {
		return m_sIndexingReverse;
	}
		
	/**
	 * Returns no capabilities.
	 */
	public Capabilities getCapabilities() {
		// A null result means the framework gets no capabilities object from this bean.
		return null;
	}

	public void setServerAttrType(String sa) throws IllegalUserDataException
	{
		m_sServerAttrType = sa;
	}
	public String getServerAttrType() {
		return m_sServerAttrType;
	}	
	
	public void setIBMAttrType(String sa) throws IllegalUserDataException
	{
		m_sIBMAttrType = sa;
	}
	public String getIBMAttrType() {
		return m_sIBMAttrType;
	}	
	
	public void load() {
		
		// Blanks all twenty display fields so that no value from an earlier load survives if
		// populateValues fails partway.
		m_sAttrName				=	"";
		m_sAttrDesc				=	"";
		m_sAttrOID    			=	"";
		m_sAttrSup    			=	"";
		m_sAttrSyntax 			= 	"";
		m_sAttrLen              =	"";
		m_sAllowMultiple 		= 	"";
		m_sMatchingEquality 	= 	"";
		m_sMatchingOrder 		= 	"";
		m_sMatchingSubString	=	"";
		m_sDBTableName 			= 	"";
		m_sDBColumnName 		= 	"";
		m_sSecurityClass 		= 	"";
		m_sIndexingEquality 	=   "";
		m_sIndexingOrdering 	= 	"";
		m_sIndexingApprox   	= 	"";
		m_sIndexingSubString 	= 	"";
		m_sIndexingReverse  	= 	"";
		m_sServerAttrType		=   "";
		m_sIBMAttrType			=   "";
		
	    // Creates the shared message loader from the dialog message bundle and the user's locale;
	    // populateValues depends on it for every yes, no and none string.
	    messageLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message",m_uc.getLocale());
	}	
}
