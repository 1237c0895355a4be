/*
 * Runs one LDAP search on a clone of the server node's LDAPServer, and returns the results one
 * DITRow at a time, fetching further pages and further suffixes as the caller asks for them. The
 * constructor reads the root DSE through setServerProperties, which decides paging, server-side DN
 * sort and whether an empty base can be searched directly. When it can't, the search walks the
 * server's suffixes one by one. getNextEntry builds the request controls, runs the search and
 * turns each SearchResult into a DITRow through setRow and getStructuralOC. It calls itself again
 * when a page or a suffix runs out. hasMore reports false once getNextEntry or getSuffixes sets
 * the end flag.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.ldap.IDSSecurity.IDSUserSecurity;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.sun.jndi.ldap.ctl.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;
import com.sun.jndi.ldap.ctl.SortControl;
import com.sun.jndi.ldap.ctl.SortKey;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;

public class PagedSearch {
  private LdapContext m_ldapCtx = null;
  private LDAPServer m_ldapServer = null;
  private ServerNode m_serverNode = null;         // Server node for base DN
  private SchemaDnNode m_schemaDNNode = null;
  private NameParser m_ldapParser = null;

  private Name m_baseDN = null;
  private SearchControls m_constraints = null;
  private String m_szFilter = null;
  /**
   * Starts as an empty array, which asks for the first page. After each page it is replaced by the
   * cookie the server returns.
   */
  private byte[] m_cookie = null;            //cookie for paging support

  //paging properties of the server
  private int m_iPageSize = 0;
  /**
   * Used as the search count limit whenever the paging control is not sent.
   */
  private int m_iSearchSize = 0;
  private boolean m_bPaging = false;      //true if server supports paging
  private boolean m_bEndOfResult = false;     //true if search is complete
  /**
   * True while m_enumResults belongs to the last request sent. When false, the next getNextEntry
   * builds and sends a new request.
   */
  private boolean m_bSearchInProgress = false;  
  private NamingEnumeration m_enumResults = null;
  private ArrayList  m_skList = null; //server control sort keys  

  //null rootDSE search 
  private boolean m_bNullSearch = false;
  //server-side sort by DN supported
  private boolean m_bSortByDN = false;
  
  /**
   * When the search walks suffixes, holds the suffix Names, and m_iSuffixID is the index of the
   * next one to search.
   */
  private Vector m_vecSuffix = null;
  private int m_iSuffixID = 0;
  
  /**
   * When true, getSuffixes leaves out the cn=pwdpolicy suffix.
   */
  private boolean m_bBrowseFlag = false;

  /**
   * Reads and stores the server attributes, and determines if
   * paging is supported.
   */
  private void setServerProperties(){

    // The count limit is set before anything can fail, so even a failed root DSE read leaves a
    // limit for unpaged searches.
    m_iSearchSize = 2000;
    try {
      Attributes attrs = IDSUserSecurity.getRootDSE(m_ldapCtx);
      
      //sort by DN, null search extended ops.
      Attribute capabilitiesAttr = attrs.get("ibm-supportedCapabilities");
      if( capabilitiesAttr != null ) {
         NamingEnumeration values = capabilitiesAttr.getAll();
         while( values.hasMoreElements() ) {
            String currValue = values.nextElement().toString();
            // The first capability value turns on empty-base searching and the second turns on DN
            // sorting. The loop stops once both have been seen.
            if( currValue.equalsIgnoreCase( "1.3.18.0.2.32.26" ) ) {
               m_bNullSearch = true;
            }
            if( currValue.equalsIgnoreCase( "1.3.18.0.2.32.6" ) ) {
               m_bSortByDN = true;
            }
            if( m_bNullSearch && m_bSortByDN ) {
             break;
            }
         }
      }
      //null search only supported with subtree scope
      if( m_bNullSearch && m_constraints.getSearchScope() != SearchControls.SUBTREE_SCOPE ) {
         m_bNullSearch = false;
      }      

      Attribute supportedControlAttr = attrs.get("supportedcontrol");
      if(supportedControlAttr == null) {
        return;
      }
      NamingEnumeration values = supportedControlAttr.getAll();

      // Paging is turned on only when the server node is compatible with level "5.1" and lists the
      // matching control value.
      if(m_serverNode.isCompatibleLevel("5.1")) {
        while(values.hasMoreElements()) {
          String currValue = values.nextElement().toString();
          if(currValue.equalsIgnoreCase("1.2.840.113556.1.4.319") ) {
            m_bPaging = true;
            break;
          }
        }
      } else {
        m_bPaging = false;
      }
      if(m_bPaging == false) {
        return;
      }
    } catch(NamingException exc) {
       //ignore, keep the default server properties
    }
    // Reached only when paging is on. Every early return or exception leaves the page size at 0,
    // and getNextEntry treats 0 as no paging.
    m_iPageSize = 200;
  }

  /**
   * Parses the server response controls sent with the enumeration
   * to retrieve the server cookie.
   */
  private void parseResponseControls(Control[] respCont){
    // Keeps the cookie of the last paged-results response control. If there is none, m_cookie
    // keeps its old value.
    if(respCont != null) {
      for(int i = 0; i < respCont.length; i++) {
        if (respCont[i] instanceof PagedResultsResponseControl) {
          PagedResultsResponseControl prrc =
                    (PagedResultsResponseControl)respCont[i];
          m_cookie = prrc.getCookie();
        }
      }
    }
  }

  /**
   * Retrieves a structural objectclass from multiple could exist in
   * the entry
   */
  private String getStructuralOC(Vector oc){
    // Picks the entry's most specific structural class. Example: if the candidates are person
    // (superior top) and organizationalPerson (superiors person, top), then person is rejected
    // because organizationalPerson lists it as a superior, and organizationalPerson is returned.
    // When no class is structural, the first class in oc is returned.
    Vector vecStructural = new Vector();

    //*********************************************************************
    // Retrieve the structural object classes for each entry
    //*********************************************************************
    // Get structural objectclasses
    Object[] schemaStructural = m_schemaDNNode.getStructuralObjectClasses().keySet().toArray();
    boolean structuralFlag;
    int structIndex;
    for (int i=0; i < oc.size(); i++) {
      String ocName = (String) oc.get(i);
      structuralFlag = false;
      structIndex = -1;
      for (int j=0; j < schemaStructural.length; j++) {
        if (   ((String) schemaStructural[j]).equalsIgnoreCase(ocName)) {
          structuralFlag = true;
          structIndex = j;
          break;
        }
      }
      if (structuralFlag) {
        Vector sup = null;

        // Stores each structural candidate with its superiors vector as a pair [name, superiors].
        sup = m_schemaDNNode.
            getObjectClassNode().getObjectClass( (String)
                                                schemaStructural[structIndex]).
            getSupVector( null);
        Object[] entry = {ocName, sup};
        vecStructural.addElement(entry);

      }
    }
    if(vecStructural.size() == 0) {
      return (String)oc.elementAt(0);
    }
    
    boolean isStructural = false;
    String parent = "";
    boolean bIsSuperior;
    int count = 0;

    while(!isStructural) {
      /*
       * parent holds the candidate. Each iteration gets the supers and sees if
       * there exists another objectClass that inherits parent.
       */
      Object[] entry = (Object[]) vecStructural.elementAt(count);
      // count only moves forward, so each candidate is tested once, in list order, until one is no
      // other candidate's superior.
      parent = (String) entry[0];

      bIsSuperior = false;

      for(int j=0; j < vecStructural.size(); j++) {
        if(j != count) {
          entry = (Object[]) vecStructural.elementAt(j);
          Vector supers = (Vector) entry[1];
          for(int k=0; k < supers.size(); k++) {
            if((((String) supers.elementAt(k)).equalsIgnoreCase(parent))){
              count++;
              bIsSuperior = true;
              break;
            }
          }
        }
        if(bIsSuperior)
          break;
      }
      if(!bIsSuperior){
        isStructural = true;
      }
    }
    return parent;
  }

  /**
   * Creates a DITRow entry given an ldap entry.
   * @param s the search Entry returned from the iterator.
   * @param locale current locale
   */
  private DITRow setRow(SearchResult s, Locale locale) throws NamingException {
    Attributes attr = s.getAttributes();

    // With an empty base DN, the result name is taken as the full DN.
    return setRow(s.getName(), attr, locale, m_baseDN.toString().length() == 0);
  }
  
  private DITRow setRow(String rdn, Attributes attr, Locale locale, boolean absoluteRDN) throws NamingException {
    DITRow row = new DITRow();
    
    Attribute a = attr.get("createTimeStamp");
    if(a != null){
      // Timestamps are shortened for the given locale by DITRow.trimDate.
      row.m_szWhenCreated = DITRow.trimDate((String)a.get(), locale);
    }
    
    a = attr.get("modifyTimeStamp");
    if(a != null){
      row.m_szWhenModified = DITRow.trimDate((String)a.get(), locale);
    }
    
    a = attr.get("modifiersName");
    if(a != null)
      row.m_szModifiersName = (String)a.get();

    a = attr.get("objectClass");
    // The entry must carry objectClass here, because its values decide m_szOC.
    NamingEnumeration ne = a.getAll();
    while(ne.hasMore()){
      row.m_vecOC.add((String)ne.next());
    }
    row.m_szOC = getStructuralOC(row.m_vecOC);
    
    if( absoluteRDN ) {
      row.m_szDN = rdn;
      row.m_szRDN = row.m_szDN;
    } else {
      // An empty relative name is the base entry itself. Otherwise the base is appended: rdn
      // "cn=a" under base "o=x" gives DN "cn=a,o=x".
      if (rdn.length() == 0) {
        row.m_szRDN = m_baseDN.toString();
        row.m_szDN = row.m_szRDN;
      }
      else {
        row.m_szRDN = rdn;
        row.m_szDN = row.m_szRDN + "," + m_baseDN.toString();
      }
    }
    
    //*********************************************************************
    // Set this entry's objectnode
    //*********************************************************************
    Name nodeDN = m_ldapParser.parse(row.m_szDN);
    ObjectNode objNode = new ObjectNode(nodeDN, m_ldapServer);
    row.m_objNode = objNode;
    
    //*********************************************************************
    // Does this entry have children?
    //*********************************************************************
    a = attr.get("hasSubordinates");
    // A hasSubordinates value of TRUE, in any case, means children, and any other value means
    // none. Without the attribute, the ObjectNode is asked instead.
    if (a != null) {
      if (   ((String)a.get()).equalsIgnoreCase("TRUE")) {
        row.m_bHasChildren = true;
      } else {
        row.m_bHasChildren = false;
      }
    } else {
      row.m_bHasChildren = objNode.hasChildren();
    }

    return row;
  }

  /**
   * Fields are set before setServerProperties runs, because it reads m_constraints and
   * m_serverNode. If the name parser can't be obtained, m_ldapParser stays null.
   */
  PagedSearch( ServerNode node, Name baseDN, String filter, 
        SearchControls constraints, boolean bBrowseFlag ) {
    m_serverNode = node;
    m_ldapServer = (LDAPServer)m_serverNode.getLDAPServer().clone();
    m_ldapCtx = m_ldapServer.getDirCtx();

    m_schemaDNNode = m_serverNode.getSchemaNode();
    
    try {
      m_ldapParser = m_ldapCtx.getNameParser("");
    }
    catch(NamingException nme) {
    }

    m_baseDN = baseDN;
    m_szFilter = filter;
    m_constraints = constraints;
    m_bBrowseFlag = bBrowseFlag;
    m_cookie = new byte[0];

    setServerProperties();
    //without null search support, search the server suffixes one by one
    if( m_baseDN.toString().equalsIgnoreCase( "" ) &&
            !m_bNullSearch ) {
       ServerNode ser = new ServerNode( m_ldapServer );
       
       m_vecSuffix = (Vector)ser.getSuffixes().clone();
       if(m_vecSuffix != null){
          m_baseDN = (Name)m_vecSuffix.get(m_iSuffixID);
          m_iSuffixID++;
       }
    }
  }

  /**
   * Adds server side sorting if the server supports it.
   * @param attrId attribute Id based on which objects to be sorted
   * @param asc true for ascending order, false for descending order
   */
  public void addSortCriteria(String attrId, boolean asc) {
      // A DN sort key is dropped when the server lacks DN sorting, and every other key is kept.
      // Keys affect only the next request that is built.
      if( attrId.equalsIgnoreCase("ibm-slapdDN") && !m_bSortByDN ) {
         return;
      } else {
          SortKey newSK = new SortKey(attrId, asc, null);
          if (m_skList == null) {
              m_skList = new ArrayList();
          } 
          m_skList.add(newSK);
      }
  }

  /**
   * Returns the next entry in the search results
   * @param lang the current active locale
   */
  
  public DITRow getNextEntry(Locale lang)throws NamingException{

      try {
         // Controls are built only when a new request is about to be sent: the first call, each
         // next page and each next suffix.
         if(m_bSearchInProgress == false) {
            // Check if sorting has to be set and add to control array
            // Don't set sort or paging controls for base-scope searches and searches under cn=configuration
            if( m_baseDN.toString().endsWith("cn=configuration") ||
                              m_constraints.getSearchScope() == SearchControls.OBJECT_SCOPE ){

            } else {
                Control[] ctrls = null;  

                ArrayList  nonCriticalControls= new ArrayList();
                if (m_skList != null && m_skList.size() > 0) {

                   SortKey toSort[] = new SortKey[m_skList.size()];

                   for (int i = 0; i < m_skList.size(); i++) {
                      toSort[i] = (SortKey) m_skList.get(i);
                   }

                   // The false argument makes the sort control non-critical, so a server can
                   // ignore it instead of failing the search.
                   Control sortControl = new SortControl(toSort, false);
                   nonCriticalControls.add(sortControl);
                }

                if( m_bPaging == true && m_iPageSize > 0) {
                   Control pagingControl =
                   new PagedResultsControl(m_iPageSize, m_cookie, false);
                   nonCriticalControls.add(pagingControl);
                } else {
                  // Without paging, at most m_iSearchSize (2000) entries come back for the
                  // request.
                  m_constraints.setCountLimit(m_iSearchSize);
                }

                if(nonCriticalControls.size() > 0) {
                   ctrls = new Control[nonCriticalControls.size()];
                   for(int i = 0; i < nonCriticalControls.size(); i++) {
                      ctrls[i] = (Control)nonCriticalControls.get(i);
                   }
                   m_ldapCtx.setRequestControls(ctrls);
                }
            }  //sort & paging controls         
            
            m_enumResults = m_ldapCtx.search( m_baseDN, m_szFilter, m_constraints );

            // Clears the request controls right after the search, so later operations on the
            // context don't resend them. The response controls are read later, once the page is
            // used up.
            m_ldapCtx.setRequestControls(null);

           m_bSearchInProgress = true;
        }

        //returns if valid search entries are still pending
        if(m_enumResults != null && m_enumResults.hasMore() ) {
           return setRow( (SearchResult)m_enumResults.next(), lang);
        } else { //unused requests pending or end of enumeration

           if( m_bPaging == true ) {//time to fetch pending requests
              // A non-empty cookie means more pages. With a page size of 200 and 450 matches,
              // pages of 200, 200 and 50 come back, and the cookie is empty after the third page.
              parseResponseControls( m_ldapCtx.getResponseControls() );

              if(m_cookie != null && m_cookie.length > 0){
                 m_bEndOfResult = false;
                 m_ldapCtx.setRequestControls(null);
                 m_bSearchInProgress = false;
                 m_enumResults = null;
                 //returns valid entry from next page request
                 return getNextEntry(lang);
              } else if(!m_bNullSearch && m_vecSuffix != null) {
              //loop through all suffixes
                if(m_iSuffixID < m_vecSuffix.size()){
                    // Moves to the next suffix with a fresh empty cookie, so paging starts again
                    // at that suffix's first page.
                    m_baseDN = (Name)m_vecSuffix.get(m_iSuffixID);
                    m_iSuffixID++;
                    m_cookie = null;
                    m_cookie = new byte[0];
                    m_bSearchInProgress = false;
                    return getNextEntry(lang);
                } else {
                  m_bEndOfResult = true;
                  return null;
                }
             } else {
                  m_bEndOfResult = true;
                  return null;
             }
          }  else  {
             // Without paging, only the suffix walk can continue the results.
             if(!m_bNullSearch && m_vecSuffix != null){
                if(m_iSuffixID < m_vecSuffix.size()){
                  m_baseDN = (Name)m_vecSuffix.get(m_iSuffixID);
                  m_iSuffixID++;
                  m_cookie = null;
                  m_cookie = new byte[0];
                  m_bSearchInProgress = false;
                  //returns valid entry from the next suffix
                  return getNextEntry(lang);
                } else {
                  m_bEndOfResult = true;
                  return null;
                }
             } else {
                m_bEndOfResult = true;
                return null;
             }
          } //end paging support
        } //end no more result
      } catch(NamingException nex) {
         // A NamingException ends the iteration and is passed on. Other exceptions are logged and
         // return null, leaving m_bEndOfResult as it was.
         m_bEndOfResult = true;
         throw nex;
      }
     catch(Exception exc){
         IDSTrace.logError("PagedSearch.getNextEntry : " + exc);
         return null;
      }

      
  }

  /*
   * @return true if there are more enteries in the enumeration
   */
  public boolean hasMore(){
    return !m_bEndOfResult;
  }
  
  /**
   * Runs one base-scope search with the filter for each suffix of a freshly read root DSE.
   * Suffixes that don't match the filter are left out, and the call ends this object's iteration.
   */
  public Vector getSuffixes(Locale lang)throws NamingException{
    ServerNode node = new ServerNode(m_ldapServer);
    node.setRootDSEAttributes();
    Vector vec = node.getSuffixes();
    Vector vecNew = new Vector();
    
    for(int i=0;i<vec.size();i++){
      Name nameSuffix = (Name)vec.elementAt(i);
      SearchControls constraints = new SearchControls();
      constraints.setSearchScope(SearchControls.OBJECT_SCOPE);
      constraints.setReturningAttributes(new String[] {"objectClass",
                                "createTimeStamp",
                                "modifyTimeStamp",
                                "modifiersName",
                                "hasSubordinates"});
      NamingEnumeration enumResults = m_ldapCtx.search(nameSuffix, m_szFilter, constraints);
      
      if(enumResults != null && enumResults.hasMore() ) {
            Attributes attr = ((SearchResult)enumResults.next()).getAttributes(); 
            enumResults.close();
            // Leaves out cn=pwdpolicy only when the browse flag is set.
            if( !m_bBrowseFlag || 
	         (m_bBrowseFlag && !nameSuffix.toString().equalsIgnoreCase("cn=pwdpolicy")) ) {
              // A suffix is a full DN, so it is passed as an absolute name.
              vecNew.addElement( setRow(nameSuffix.toString(), attr, lang, true ));
            }
       }
	
    }
    m_bEndOfResult = true;
    return vecNew;    
  }

};
