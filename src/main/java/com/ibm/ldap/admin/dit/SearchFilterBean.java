package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.SchemaNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.admin.utils.LDAPUtilities;
import com.ibm.ldap.admin.utils.StaticVariables;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.TaskSelectionEvent;
import com.ibm.ui.framework.TaskSelectionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.ldap.LdapContext;

/**
 * Data bean of the Filter dialog. It edits one search condition and writes it as
 * "attr:langtag:op:value" into vecAdvCond, with its boolean operator at the same index of
 * vecAdvOp, so the two shared vectors stay parallel.
 */
public class SearchFilterBean implements DataBean, TaskActionListener, TaskSelectionListener {
	private String m_sAdvAttr;		//attribute entry drop down list
	private ValueDescriptor[] m_vdAdvAttr;	
	private String m_sLangTagAdv;	//language tag entry field
	private String m_sOP;			//operator drop down list
	private ValueDescriptor[] m_vdOP;	
	private String m_sAdvAttrValue;	//attribute value entry field
	private String m_sBoolOp;		//boolean operator drop down list
	private ValueDescriptor[] m_vdBoolOp;
	//if the contents of language tag field is invalid
	private boolean invalidLangTag = false;
	//retrieved from message bundle the literal descriptions of operator
	private Vector vecOpWord = new Vector();
	//symbolic forms of the operators, in the same order as vecOpWord
	private Vector vecOpSym = new Vector();
	//the message resource loader
	private UtResourceLoader msgLoader;
	//reference to schemaDnNode of this baseDN, used to populate the 'property' drop down list
	private SchemaDnNode schemaDnNode;
	//reference to beginning node of TreeModel
	private ServerNode serverNode;
	//the current UserContext
	private UserContext search_uc;
	//reference to the application parameters
	private Hashtable myHashtable;
	//the current user task manager for this panel
	private UserTaskManager filter_utm;
	//index of selected panel
	private int iSelPane = 0;
	//connection information to the LDAP server
	private LDAPServer ldapServer;
	//init strings for operator descriptions
	private static String ISEQUAL;
	private static String ISNOTEQUAL;
	private static String ISLTEQUAL;
	private static String ISGTEQUAL;
	private static String ISAEQUAL;
	//an LDAP context used to access the LDAP server through JNDI
	private LdapContext ldapCtx;
////////////////////	////////////////Advanced panel code starts here///////////////////////////
	//a reference to the condition vector created when adding conditions in AdvSearch Bean.
	private Vector vecAdvCond;
	//a reference to the Boolean operator vector created when adding conditions in AdvSearch Bean.
	private Vector vecAdvOp;
	private NameParser ldapParser;
	private boolean isLangTagSupported = false;
	//identify this condition to be replaced in Vector or new condition to be added to Vector
	private int index = -1;
	boolean boolOKClicked = false;
	
////////////////////	////////////////Advanced panel code ends here///////////////////////////
	
	public SearchFilterBean(){
		super();
	}
	
////////////////////Advanced panel code starts here///////////////////////////	
	public SearchFilterBean(Vector vecAdvCond, Vector vecAdvOp){
		this();
		this.vecAdvCond = vecAdvCond;
		this.vecAdvOp = vecAdvOp;
	}
	
	public SearchFilterBean(Vector vecAdvCond, Vector vecAdvOp, int index){
		this(vecAdvCond, vecAdvOp);
		//if index=-1, this condition will be added to the vector whose position is not important.
		//otherwise, this condition is a modified version of a previous condition
		this.index = index;
	}
////////////////////Advanced panel code ends here///////////////////////////
	
	public UserTaskManager getUTM(){
		return filter_utm;
	}
	
	public void setUTM(UserTaskManager utm){
		filter_utm = utm;
	}

	/**
	 * Needs schemaDnNode, which initBean sets. The choices come out alphabetized, and each one
	 * shows only the NAME part of a schema attribute.
	 */
	public ValueDescriptor[] getAdvAttrList() {
		String propertyStr = "";
	
		//retrieve Hashtable containing the Attributes
		LDAPUtilities.init();		
		Vector v = LDAPUtilities.alphabetizeHashtable(schemaDnNode.getAttributeHashtable());
		//covert the vector into elements to populate Attributes Drop Down List.
		Enumeration e = v.elements();
				
		//now going to convert the elements to ValueDescriptor and populate it.
		m_vdAdvAttr = new ValueDescriptor[v.size()];

		int i = 0;
		while (e.hasMoreElements()) {
			//stripping NAME. from the beginning of propertyStr
			SchemaNode schemaNode = (SchemaNode)e.nextElement();	
			propertyStr = schemaNode.stripQuotes(schemaNode.getAttributeHashtable().get("NAME").toString());
			/*
			 * after stripping quotes a further quoted part may remain, for e.g. 
			 * " cn'2345' " will take only the cn part. 
			 */
			int indexOfSingleQuotes = propertyStr.indexOf("'");
			if(indexOfSingleQuotes != -1){
				propertyStr = propertyStr.substring(0, indexOfSingleQuotes);
			}
			propertyStr = propertyStr.trim();
			if (propertyStr != null) {
				m_vdAdvAttr[i] = new ValueDescriptor(propertyStr + "yyyy", propertyStr);
				i++;
			} //end if
		} //end while
		return m_vdAdvAttr;
	}	

	public void setServerNode(ServerNode node){
		serverNode = node;
	}
	
	public void setApplicationParms(Hashtable ht){
		myHashtable = ht;
	}
	
	public void selectionChanged(TaskSelectionEvent tse) {
		tse.getElementName();
		iSelPane = filter_utm.getSelectedRows("TP")[0];
	}
	
	/**
	 * called from SearchFilterPanel when that panel is destroyed;
	 * closes the connection held in ldapServer
	 */
	public void destroyContext(){
		// ldapServer is assigned only in serverLogon, so call this only when the bean logged on
		// itself.
		ldapServer.close();
	}
	
	public void setUC(UserContext uc){
		search_uc = uc;
	}
	
	public UserContext getUC(){
		return search_uc;
	}
	
	public void actionPerformed(TaskActionEvent tae) {
	}

	
	/**
	 * the Getters and Setters exchange the field values of this panel
	 * with the user task manager.
	 */
	public void setAdvAttr(String sAdvAttr) throws IllegalUserDataException {
		m_sAdvAttr = sAdvAttr;
	}

	public String getAdvAttr() {
		return m_sAdvAttr;
	}
	
	public void setLangTagAdv(String sLangTagAdv) throws IllegalUserDataException {
		m_sLangTagAdv = sLangTagAdv;
	}

	public String getLangTagAdv() {
		return m_sLangTagAdv;
	}
	
	public ValueDescriptor[] getOPList() {
		return m_vdOP;
	}

	public void setOP(String sOP) throws IllegalUserDataException {
		m_sOP = sOP;
	}

	public String getOP() {
		return m_sOP;
	}
	
	public void setAdvAttrValue(String sAdvAttrValue) throws IllegalUserDataException {
		m_sAdvAttrValue = sAdvAttrValue;
	}

	public String getAdvAttrValue() {
		return m_sAdvAttrValue;
	}
	
	public ValueDescriptor[] getBoolOpList() {
		return m_vdBoolOp;
	}

	public void setBoolOp(String sBoolOp) throws IllegalUserDataException {
		m_sBoolOp = sBoolOp;
	}

	public String getBoolOp() {
		return m_sBoolOp;
	}
	
	public Capabilities getCapabilities() {
		return null;
	}

	/**
	 * The OK flag is set before validation. addToAdv clears it on every rejection, so after a
	 * thrown IllegalUserDataException it reads false.
	 */
	public void verifyChanges() throws IllegalUserDataException {
		setBoolOKClicked(true);
		addToAdv();
	}

	/**
	 * Needs search_uc set. vecOpWord and vecOpSym must be filled in the same order, because an
	 * index into one picks the matching entry of the other. For example, position 2 pairs the
	 * STR_LE text with "<=".
	 */
	public void load() {
		msgLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", search_uc.getLocale());
		//initialize the strings for description of operator
		ISEQUAL = msgLoader.format("STR_EQ");
		ISNOTEQUAL = msgLoader.format("STR_NE");
		ISLTEQUAL = msgLoader.format("STR_LE");
		ISGTEQUAL = msgLoader.format("STR_GE");
		ISAEQUAL = msgLoader.format("STR_AE");		

		//populate the vecOpWord and vecOpSym vectors
		vecOpWord.addElement(ISEQUAL);
		vecOpWord.addElement(ISNOTEQUAL);
		vecOpWord.addElement(ISLTEQUAL);
		vecOpWord.addElement(ISGTEQUAL);
		vecOpWord.addElement(ISAEQUAL);
		vecOpSym.addElement("=");
		vecOpSym.addElement("!=");
		vecOpSym.addElement("<=");
		vecOpSym.addElement(">=");
		vecOpSym.addElement("~=");
		
		// init with the first (top) element for startup.
		m_sAdvAttr = "objectClass";
		m_vdAdvAttr = new ValueDescriptor[0];
		m_sLangTagAdv = "";
		m_sOP = ISEQUAL;
		m_vdOP = new ValueDescriptor[0];
		m_sAdvAttrValue = "*";
		m_sBoolOp = msgLoader.format("STR_AND");
		m_vdBoolOp = new ValueDescriptor[0];
		
		if(index != -1){
			//restore the fields from the condition being edited (attr:langtag:op:value, the value may hold colons)
			StringTokenizer st = new StringTokenizer(vecAdvCond.get(index).toString(), ":");
			m_sAdvAttr = st.nextToken();
			// This is " " for conditions without a tag; addToAdv trims it back to "".
			m_sLangTagAdv = st.nextToken();
			String sOpSym = st.nextToken();
			m_sAdvAttrValue = st.nextToken("").substring(1);
			int iOpPos = vecOpSym.indexOf(sOpSym);
			// The stored symbol must be one of the five in vecOpSym, otherwise indexOf gives -1
			// and elementAt throws.
			m_sOP = (String)vecOpWord.elementAt(iOpPos);
			m_sBoolOp = vecAdvOp.get(index).toString();
		}
	}

	public void save() {
	}
	
	/**
	 * Validates the fields, then writes one condition. On any rejection it shows a message, clears
	 * the OK flag and throws before either vector is touched. The value is stored trimmed. For
	 * example, attr cn, no tag, ISEQUAL and " smith " give "cn: :=:smith".
	 */
	public void addToAdv(){
		String sAdvAttr = getAdvAttr();
		String sOP = getOP();
		String sAdvAttrValue = getAdvAttrValue();
		String sBoolOp = getBoolOp();
		//get the current contents of the language tag field		
		String sLangTagAdv = getLangTagAdv();
		if(sLangTagAdv != null){
			//trim the language tag field
			sLangTagAdv = sLangTagAdv.trim();			
		}
		invalidLangTag = false;
		//before adding, check if the necessary contents have been provided
		String sTrimmedValue = sAdvAttrValue.trim();
		// A value of only blanks counts as empty.
		if(sTrimmedValue.length() == 0 || sTrimmedValue.equalsIgnoreCase("")){
			TaskMessage msg = new TaskMessage(filter_utm, msgLoader.format("NOVAL_ENTERED"), 1);
			msg.invoke();
			setBoolOKClicked(false);
			throw new IllegalUserDataException();
		}else{
			//check if the contents of language tag field is valid
			if(!(sLangTagAdv.equals("")) && !(validLangTag(sLangTagAdv))){
				invalidLangTag = true;
				setBoolOKClicked(false);
				TaskMessage msg = new TaskMessage(filter_utm, msgLoader.format("STR_LANG"), 2);
				msg.invoke();				
				throw new IllegalUserDataException();
			}
			//get the symbol of send operator
			int iOpIndex = vecOpWord.indexOf(sOP);
			String sOpSymbol = (String)vecOpSym.elementAt(iOpIndex);
			String sOption;
			if(sLangTagAdv.equals("") || sLangTagAdv == null){
				sOption = sAdvAttr + ":" + " " + ":" + sOpSymbol + ":" + sTrimmedValue;
			}else{
				sOption = sAdvAttr + ":" + sLangTagAdv + ":" + sOpSymbol + ":" + sTrimmedValue;
			}
			//replace the edited condition, or add a new one, together with its boolean operator
			if(!invalidLangTag && index != -1){
				vecAdvCond.set(index,sOption);
				vecAdvOp.set(index,sBoolOp);
			}else if(!invalidLangTag){
				vecAdvCond.addElement(sOption);
				vecAdvOp.addElement(sBoolOp);
			}
		}
	}
	
	/**
	 * to check if the contents of language tag field is valid, according 
	 * to the format lang-subtag* where the subtag are valid combination
	 * of a-zA-Z and 0-9
	 * @return boolean true if success and false otherwise.
	 */
	public boolean validLangTag(String langTag){
		// The prefix test ignores case, so "LANG-en" passes.
		if(!(langTag.toLowerCase(Locale.ENGLISH).startsWith("lang-"))){
			//the language tag should start with lang, otherwise invalid
			return false;
		}
		/**
		 * In case of language subtype, this tag will be lang-en-gb
		 * where lang-en is the primary tag and -gb is the language subtype.
		 */
		String primary = null, subtype = null;
		// The search starts after "lang-". For example, "lang-en-gb-x1" gives primary "en" and
		// subtype "gb-x1". "lang-en" gives subtype null, which is accepted. "lang-" gives an empty
		// primary, which is rejected.
		int pos = langTag.indexOf("-",5);
		if(pos != -1){
			primary = langTag.substring(5, pos);
			subtype = langTag.substring(pos+1);
		}else{
			primary = langTag.substring(5);
		}
		//the primary tag must be non-empty letters, the subtype letters, digits or '-', at most 240 chars in total
		if(!(primary.equalsIgnoreCase("")) &&
			containsLetters(primary) && containsDigitsOrLetters(subtype)
			&& (langTag.length() <= 240)
		){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Checks if the passed string is string contains only Letters.
	 * @param String s String to be checked for valid string where valid string
	 * contains only letters.
	 * @return True if the s String contains only letters,  otherwise false.  
	 */
	public boolean containsLetters(String s){
		// An empty string returns true, so validLangTag checks that primary is non-empty on its
		// own. Character.isLetter accepts any Unicode letter.
		for(int i=0; i < s.length(); i++){
			if(!(Character.isLetter(s.charAt(i)))){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks if the passed string contains only letters, digits and '-'
	 * @param String s String to be checked for valid string
	 * @return True if the s String is null or valid string otherwise false.  
	 */
	public boolean containsDigitsOrLetters(String s){
		// null means the tag had no subtype.
		if(s==null){
			return true;
		}
		for(int i=0; i < s.length(); i++){
			if(!(Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i)=='-')){
				return false;
			}
		}
		return true;
	}
	
	//to find if language tagging is both supported and enabled on the server
	public boolean isLanguageTagSupported(){
		boolean tagSupport, tagEnable;
		tagSupport=tagEnable = false;
		String langTagSupported[] = {StaticVariables.LANGTAGSUPPORT};
		String langTagEnabled[] = {StaticVariables.LANGTAGENABLE};
		Attributes supportAttrs, enableAttrs;
		Attribute supportedLanglist, enabledLanglist;
		ldapCtx = serverNode.getLDAPServer().getDirCtx();
		supportAttrs = enableAttrs = null;
		supportedLanglist = enabledLanglist = null;
		Name objRdn;
		if(ldapCtx != null){
			try{
				ldapParser = ldapCtx.getNameParser("");
				objRdn = ldapParser.parse("");
				supportAttrs = ldapCtx.getAttributes(objRdn, langTagSupported);
				enableAttrs = ldapCtx.getAttributes(objRdn, langTagEnabled);
				supportedLanglist = supportAttrs.get(StaticVariables.LANGTAGSUPPORT);
				enabledLanglist = enableAttrs.get(StaticVariables.LANGTAGENABLE);
				if(supportedLanglist != null){
					if(supportedLanglist.contains("1.3.6.1.4.1.4203.1.5.4")){
						tagSupport = true;
					}
				}
				if(enabledLanglist != null){
					if(enabledLanglist.contains("1.3.6.1.4.1.4203.1.5.4")){
						tagEnable = true;
					}
				}
			}catch(NamingException ne){
				IDSTrace.logError("Error in SearchBean.isLanguageTagSupported " + ne);
			}catch(Exception e){
				IDSTrace.logError("Error in SearchBean.isLanguageTagSupported " + e);
			}
		}
		if(tagSupport == true && tagEnable == true){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Must run after setUTM, since it hides the tag field through filter_utm. Logon comes first
	 * because everything after it dereferences serverNode.
	 */
	public void initBean() throws DMTException{
		try{
			//if server node has already been initialized, no need to LDAP logon again
			if(serverNode == null){
				//do LDAP logon
				int iRC = serverLogon();
				//on logon failure the calling panel shows the error panel
				if(iRC != 0){
					throw new DMTException();
				}
			}

			// Find whether the language tagging is supported or not
			isLangTagSupported = isLanguageTagSupported();
			if(isLangTagSupported == false){
				//hide the langtag field
				filter_utm.setShown("LangTagAdv", false);
			}
			//init variables and their values used in this panel
			ldapCtx = serverNode.getLDAPServer().getDirCtx();
			try{
				ldapParser = ldapCtx.getNameParser("");
			}catch(NamingException ne){
			}
			schemaDnNode = serverNode.getSchemaNode();
			//if schemaDnNode is null, the schema is not available yet; keep trying until it is
			while(true){
				if(schemaDnNode != null) break;
				schemaDnNode = serverNode.getSchemaNode();
			}
		}catch(DMTException de){
			IDSTrace.logError("Error in SearchFilterBean.initBean " + de);
			throw new DMTException();
		}
	}
	
	/**
	 * logon to the LDAP server of the current user and build the server node
	 */
	private int serverLogon(){
		// Stays 1 unless a directory context was obtained. On 0 both ldapServer and serverNode are
		// set.
		int iRC = 1;

		//init the JNDI environment to the LDAP server
		IDSUserManagement userMgmt = (IDSUserManagement)search_uc.getUserObject();
		IDSUser myIDSUser = (IDSUser) userMgmt.getObject("IDSUser");
		IDSServersInfo myIDSServersInfo = (IDSServersInfo) userMgmt.getObject("IDSServersInfo");
		IDSSchemaDataManager mySchDataMgr = (IDSSchemaDataManager) userMgmt.getObject("IDSSchemaDataManager");
		IDSServerInfo serverInfo = myIDSServersInfo.getServer(myIDSUser.getServerName());
		ldapServer = new LDAPServer(myIDSUser, serverInfo, search_uc.getLocale());
		if (ldapServer.getDirCtx() != null) {
			serverNode = new ServerNode(ldapServer, serverInfo, mySchDataMgr);
			iRC = 0;
		} else {
			IDSTrace.logError("Error: cannot connect to LDAP Server in SearchBean.serverLogon");
		}
		return iRC;
	}
	public void setBoolOKClicked(boolean buttonClicked)
	{
		boolOKClicked =  buttonClicked;		
	}

	public boolean isBoolOKClicked()
	{
		return boolOKClicked;		
	}
}
