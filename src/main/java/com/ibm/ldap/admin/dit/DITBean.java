package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSSecurity.IDSUserSecurity;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.debug.MsgConsole;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.ColumnStringFilterDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.CompositeName;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapContext;

public class DITBean implements DataBean, TaskActionListener {
  private UserTaskManager dit_utm;
  private UserTaskManager parent_utm;
  private UserContext dit_uc;
  private IDSStatusManager statman;
  private IDSUserManagement userMgmt;
  private UtResourceLoader resLoader, msgLoader, searchLoader, ditLoader;
  private MsgConsole m_msgConsole;
  private String m_szTaskName = null;
  private Hashtable m_paramHash;
  // this vector contains server suffixes
  private Vector m_vecSuffix;
  /**
   * Must equal the number of column descriptors built in getColumnDescriptors.
   */
  private int NUM_COLUMNS = 6;
  private boolean m_bSearchFlag = false;
  private boolean m_bMultiSelection = false;
  private boolean m_bBrowseFlag = false;
  private Name m_BrowseDN;
  private String m_szLocation, m_szPrevLocation;
  // this vector contains the nodes in the location combo box
  private Vector m_vecLocation;
  private ValueDescriptor[] m_vdLocation;
  // this node indicates the treeview level
  private Name m_serverName = null, m_selectedName = null;
  private Vector m_vecSelectedDNs = null;
  private ServerNode m_serverNode;
  private LDAPServer m_ldapServer;
  private SchemaDnNode m_schemaDNNode;
  private LdapContext m_ldapCtx = null;
  private SearchControls m_constraints;

  // set default filter to get all resources
  private String DEFAULT_FILTER = "(objectclass=*)";
  // set default the search filter
  private String m_szFilter = DEFAULT_FILTER;
  // the parser for converting a name to string-friendly names
  private NameParser m_ldapParser = null;
  // the baseDN for search
  private String m_szBaseDN;
  // how many entries to be retrieved from the server in each batch
  private int DEFAULT_PAGE_SIZE = 201;
  // how many entries to display on the GUI (in table) in each page
  private int DEFAULT_ROWS_PER_PAGE = 20;
  // set the current row selected
  private int m_iCurrentRow = 0;
  // set the current page used
  private int m_iCurrentPage = 0;
  private ItemDescriptor[][] m_idTable1;
  private ColumnDescriptor[] m_cdTable1Structure;
  private int[] m_iTable1Selection;

  private Hashtable m_mapDITElements = null;
  // Hashtable: key is the DN of the container, object is the DITElement object

  /**
   * Compare 2 arrays of ColumnSortDescriptor objects.
   * 
   * @return true if they contain equivalent sort criteria.
   */
  private boolean isMatchingSortCriteria(ColumnSortDescriptor[] oldCriteria, ColumnSortDescriptor[] newCriteria) {
    // check for null array references
    if ((oldCriteria == null) && (newCriteria == null)) {
      return true;
    }

    if (((oldCriteria != null) && (newCriteria == null)) || ((oldCriteria == null) && (newCriteria != null))) {
      return false;
    }

    // If the arrays are different lengths then they're different.
    if (oldCriteria.length != newCriteria.length) {
      return false;
    }

    // Check each element
    boolean isEquivalent = true;
    for (int i = 0; i < oldCriteria.length; i++) {
      boolean equivalent = false;
      for (int j = 0; j < oldCriteria.length; j++) {
        if ((oldCriteria[i].getColumnName().equalsIgnoreCase(newCriteria[i].getColumnName()))
            && (oldCriteria[i].isAscending() == newCriteria[i].isAscending())) {
          equivalent = true;
          break;
        }
      }

      isEquivalent &= equivalent;
      if (!isEquivalent) {
        break;
      }
    }

    return isEquivalent;
  }

  /**
   * Called when the sort criteria for table 1 have changed. The entries of the current location are fetched again
   * when the criteria differ from the stored ones.
   */
  public void setTable1SortCriteria(ColumnSortDescriptor[] primCriteria) {
    // No support for secondary sort.
    boolean bSort = false, bMatchingSort = false, bNewSort;
    ColumnSortDescriptor[] cdSort = null;
    DITElement element;

    if (m_mapDITElements != null) {
      if (m_mapDITElements.containsKey(m_szLocation)) {
        element = (DITElement) m_mapDITElements.get(m_szLocation);
        cdSort = element.getSortCriteria();

        if (cdSort != null) {
          bSort = true;

          // Equal criteria leave the element and its entries untouched.
          if (bMatchingSort = isMatchingSortCriteria(cdSort, primCriteria)) {
            return;
          }
        }

        bNewSort = false;

        if ((primCriteria != null) && (primCriteria.length > 0)) {
          bNewSort = true;
        }
        element.setSortCriteria(primCriteria);

        // Entries are refetched when an existing sort is cleared, or when a non-empty sort differs
        // from the stored one; with neither old nor new criteria nothing is fetched.
        if ((bSort && !bNewSort) || (bNewSort && !bMatchingSort)) {
          element.clear();

          try {
            element.fetchEntries(true, m_constraints, null);
          }
          catch (SizeLimitExceededException sle) {
            publishSizeLimitError(sle);
          }
          catch (NamingException ne) {
            /*
             * flow to the end
             */
          }
        }
      }
    }
  }

  /**
   * Returns the primary sort criteria for the table.
   * 
   * In this implementation, sorting for each expanded entry is supported.
   */
  public ColumnSortDescriptor[] getTable1SortCriteria() {
    if (m_mapDITElements != null) {
      if (m_mapDITElements.containsKey(m_szLocation)) {
        DITElement element = (DITElement) m_mapDITElements.get(m_szLocation);

        return element.getSortCriteria();
      }
    }

    return null;
  }

  /**
   * Compare 2 ColumnFilterDescriptor objects.
   * 
   * @return true if they contain equivalent filter criteria.
   */
  private boolean isMatchingFilterCriteria(ColumnFilterDescriptor[] oldCriteria, ColumnFilterDescriptor[] newCriteria) {
    // check for null array references
    if ((oldCriteria == null) && (newCriteria == null)) {
      return true;
    }

    if (((oldCriteria != null) && (newCriteria == null)) || ((oldCriteria == null) && (newCriteria != null))) {
      return false;
    }

    // If the arrays are different lengths then they're different.
    if (oldCriteria.length != newCriteria.length) {
      return false;
    }

    // Check each element
    boolean isEquivalent = true;
    for (int i = 0; i < oldCriteria.length; i++) {
      boolean equivalent = false;
      for (int j = 0; j < oldCriteria.length; j++) {

        // Check on the properties instead of the descriptor itself
        ColumnStringFilterDescriptor oldFilter = (ColumnStringFilterDescriptor) oldCriteria[i];
        ColumnStringFilterDescriptor newFilter = (ColumnStringFilterDescriptor) newCriteria[i];

        if (oldFilter.getColumnName().equalsIgnoreCase(newFilter.getColumnName())
            && (oldFilter.getMatchLocation() == newFilter.getMatchLocation())
            && oldFilter.getText().equals(newFilter.getText())) {
          equivalent = true;
          break;
        }
      }

      isEquivalent &= equivalent;
      if (!isEquivalent) {
        break;
      }
    }

    return isEquivalent;
  }

  /**
   * Called when the filter criteria for table 1 are modified. Date columns are validated first; an invalid date is
   * reported to the user and the criteria are not applied.
   */
  public void setTable1FilterCriteria(ColumnFilterDescriptor[] cdFilter) {
    boolean bFilter = false, bNoChange = false, bNewFilter;
    ColumnFilterDescriptor[] cdOldFilter = null;
    DITElement element;

    if (m_mapDITElements != null) {
      if (m_mapDITElements.containsKey(m_szLocation)) {
        element = (DITElement) m_mapDITElements.get(m_szLocation);
        cdOldFilter = element.getFilterCriteria();

        if (cdOldFilter != null) {
          bFilter = true;
          if (bNoChange = isMatchingFilterCriteria(cdOldFilter, cdFilter)) {
            return;
          }
        }

        if (cdFilter != null) {
          for (int i = 0; i < cdFilter.length; i++) {
            ColumnStringFilterDescriptor stringFilter = (ColumnStringFilterDescriptor) cdFilter[i];
            String columnName = stringFilter.getColumnName();

            // verify date fields
            if (columnName.equalsIgnoreCase("Column4") || columnName.equalsIgnoreCase("Column5")) {
              String szDate = stringFilter.getText();

              try {
                // An invalid date, or a failure while checking it, shows the locale's date pattern
                // and returns without storing the criteria or fetching.
                if (!DITRow.isValidDate(szDate, dit_uc.getLocale())) {
                  String[] str = new String[1];
                  str[0] = DITRow.toPattern(dit_uc.getLocale());
                  String myMessage = msgLoader.format("INVALID_DATE_FILTER", str);
                  TaskMessage myTaskMessage = new TaskMessage(dit_utm, myMessage, 1);
                  myTaskMessage.invoke();

                  return;
                }
              }
              catch (Exception e) {
                String[] str = new String[1];
                str[0] = DITRow.toPattern(dit_uc.getLocale());
                String myMessage = msgLoader.format("INVALID_DATE_FILTER", str);
                TaskMessage myTaskMessage = new TaskMessage(dit_utm, myMessage, 1);
                myTaskMessage.invoke();

                return;
              }
            }
          }
        }
        bNewFilter = false;

        if ((cdFilter != null) && (cdFilter.length > 0)) {
          bNewFilter = true;
        }
        element.setFilterCriteria(cdFilter);

        // Entries are refetched when an existing filter is cleared, or when a non-empty filter
        // differs from the stored one; a matching filter has already returned.
        if ((bFilter && !bNewFilter) || (bNewFilter && !bNoChange)) {
          try {
            element.fetchEntries(true, m_constraints, null);
          }
          catch (SizeLimitExceededException sle) {
            publishSizeLimitError(sle);
          }
          catch (NamingException ne) {
            /*
             * go to the end
             */
          }
        }
      }
    }
  }

  /**
   * Returns the filter criteria for the table.
   * 
   * In this implementation, filtering for each expanded entry is supported.
   */
  public ColumnFilterDescriptor[] getTable1FilterCriteria() {
    if (m_mapDITElements != null) {
      if (m_mapDITElements.containsKey(m_szLocation)) {
        DITElement element = (DITElement) m_mapDITElements.get(m_szLocation);

        return element.getFilterCriteria();
      }
    }

    return null;
  }

  /**
   * Gets the number of rows in the filter table.
   */
  public int getTable1FilteredRowCount() {
    if (m_mapDITElements == null) {
      return 0;
    }
    else if (!m_mapDITElements.containsKey(m_szLocation)) {
      return 0;
    }

    DITElement element = (DITElement) m_mapDITElements.get(m_szLocation);

    if (element == null) {
      return 0;
    }
    else {
      // As a side effect, an empty list disables the context menu items that need an entry.
      if (element.numEntries() == 0) {
        setButtonsEnabled(false);
      }
      else {
        setButtonsEnabled(true);
      }
      return element.numEntries();
    }
  }

  /**
   * Sets the rows to retrieve for table 1 and fetches more entries when paging past the loaded ones.
   */
  public void setTable1RowsToBeRetrieved(int firstRow, int count) {
    try {
      // save the current page & the total number of rows
      m_iCurrentPage = firstRow / DEFAULT_ROWS_PER_PAGE;
      int lastRow = firstRow + count;

      // The first page is served from the entries fetched at expand time, so only later pages can
      // trigger a fetch.
      if (firstRow == 0) {
        return;
      }
      else {
        if (!m_mapDITElements.containsKey(m_szLocation)) {
          return;
        }
        DITElement element = (DITElement) m_mapDITElements.get(m_szLocation);
        // when paging through the table
        if (element == null) {
          return;
        }
        else {
          if (element.hasMore()) {
            // Beyond the loaded entries, a batch is also fetched whenever the last requested row
            // is a multiple of 20 * 21 = 420, e.g. rows ending at 420 or 840, as long as the
            // element reports more entries.
            if (lastRow > element.numEntries() || (lastRow % (DEFAULT_ROWS_PER_PAGE * (DEFAULT_ROWS_PER_PAGE + 1))) == 0) {
              try {
                element.fetchEntries(false, m_constraints, null);
              }
              catch (SizeLimitExceededException sle) {
                publishSizeLimitError(sle);
              }
              catch (NamingException ne) {
                // go to the end
                IDSTrace.logError("setTable1RowsToBeRetrieved : " + ne);
              }
            }
          }
          dit_utm.refreshAllElements();
        }
      }
    }
    catch (Exception e) {
      IDSTrace.logError("setTable1RowsToBeRetrieved : " + e);
    }
  }

  /** Tells the bean which entries in table 1 have been selected. */
  public void setTable1Selection(int[] rows) throws IllegalUserDataException {
    m_iTable1Selection = rows;
  }

  /** Returns the current selection in table 1. */
  public int[] getTable1Selection() {
    return m_iTable1Selection;
  }

  public void setTable1RowAt(int row, ItemDescriptor[] values) throws IllegalUserDataException {
  }

  /**
   * Returns the current set of values for a row.
   */
  public ItemDescriptor[] getTable1RowAt(int index) {
    ItemDescriptor[] retVal = null;

    try {
      retVal = getItemDescriptor(index);
    }
    catch (Exception e) {
      IDSTrace.logError("getTable1RowAt : " + e);
      return null;
    }

    return retVal;
  }

  /**
   * Returns the number of rows in the table.
   */
  public int getTable1RowCount() {
    if (m_mapDITElements == null) {
      return 0;
    }
    else if (!m_mapDITElements.containsKey(m_szLocation)) {
      return 0;
    }

    DITElement element = (DITElement) m_mapDITElements.get(m_szLocation);

    if (element == null) {
      return 0;
    }
    else {
      // As a side effect, an empty list disables the context menu items that need an entry.
      if (element.numEntries() == 0) {
        setButtonsEnabled(false);
      }
      else {
        setButtonsEnabled(true);
      }
      return element.numEntries();
    }
  }

  /**
   * Returns the row status of table 1.
   */
  public int getTable1RowStatus() {
    return 3;
  }

  /** Returns the structure descriptor for table 1. */
  public ColumnDescriptor[] getTable1RowStructure() {
    return m_cdTable1Structure;
  }

  /**
   * Returns the capabilities of this bean.
   */
  public Capabilities getCapabilities() {
    return null;
  }

  /**
   * Nothing is saved by this bean.
   */
  public void save() {
  }

  /**
   * Returns the task manager associated with this bean.
   */
  public UserTaskManager getUTM() {
    return dit_utm;
  }

  /**
   * Sets the UTM associated with this bean.
   */
  public void setUTM(UserTaskManager utm) {
    dit_utm = utm;
  }

  /**
   * Sets the UTM associated with the parent.
   */
  public void setParentUTM(UserTaskManager utm) {
    parent_utm = utm;
  }

  /**
   * Returns the UserContext object associated with the bean.
   */
  public UserContext getUC() {
    return dit_uc;
  }

  /**
   * Sets the UserContext object associated with the bean.
   */
  public void setUC(UserContext uc) {
    dit_uc = uc;
  }

  /**
   * Stores the current task name.
   */
  public void setTaskName(String szName) {
    m_szTaskName = szName;
  }

  /**
   * Stores the boolean flag indicating if currently browsing.
   */
  public void setBrowseFlag(boolean bFlag) {
    m_bBrowseFlag = bFlag;
  }

  // Stores the DN to browse to; an empty name is treated as none.
  public void setNameDn(Name db) {
    m_BrowseDN = db;

    // An empty name is stored as null, so browse mode treats it as no browse DN.
    if (m_BrowseDN != null && m_BrowseDN.size() <= 0) {
      m_BrowseDN = null;
    }
  }

  // Stores the current location of the search.
  public void setLocation(String szLocation) {
    // The previous location is kept so that onCollapse can tell a combo box choice from a collapse
    // in the panel.
    m_szPrevLocation = m_szLocation;
    m_szLocation = szLocation;
  }

  // Returns the current location.
  public String getLocation() {
    return m_szLocation;
  }

  // Gets the reference to a selected item in the tree.
  public Name getSelected() {
    return m_selectedName;
  }

  // Gets the reference to all selected items in the tree.
  public Vector getSelectedDNs() {
    return m_vecSelectedDNs;
  }

  public ValueDescriptor[] getLocationList() {
    if (!m_vecLocation.isEmpty()) {
      m_vdLocation = new ValueDescriptor[m_vecLocation.size()];

      for (int i = 0; i < m_vecLocation.size(); i++) {

        Name tmpName = (Name) m_vecLocation.elementAt(i);

        // The first param of a ValueDescriptor describes a "choice detail",
        // the second is the actual value. A suffix is appended to the first
        // string so that both differ.
        m_vdLocation[i] = new ValueDescriptor(tmpName.toString() + "128", tmpName.toString());
        m_vdLocation[i].setUserObject(tmpName);
      }

      // The deepest level, the last in the list, becomes the current location; with an empty list
      // the location is "".
      setLocation(((Name) m_vecLocation.elementAt(m_vecLocation.size() - 1)).toString());
    }
    else {
      m_vdLocation = new ValueDescriptor[0];
      setLocation("");
    }

    return m_vdLocation;
  }

  /** Stores the application parameters. */
  public void setApplicationParms(Hashtable hash) {
    m_paramHash = hash;
  }

  /** Stores the boolean flag indicating if currently searching. */
  public void setSearchFlag(boolean bFlag) {
    m_bSearchFlag = bFlag;
  }

  // Directory services information
  public void setServerNode(ServerNode serverNode) {
    m_serverNode = serverNode;
  }

  // Directory services information
  public void setSearchCtx(LdapContext context) {
    m_ldapCtx = context;
  }

  public void setSearchInfo(SearchControls constraints, String location, String filter) {
    // Setting the location here leaves m_szPrevLocation unchanged.
    m_bSearchFlag = true;
    m_constraints = constraints;
    m_szLocation = location;
    m_szFilter = filter;
  }

  public void setMultipleSelection(boolean bMultiSelection) {
    m_bMultiSelection = bMultiSelection;
  }

  public void setBaseDN(String strBaseDN) throws IllegalUserDataException {
    m_szBaseDN = strBaseDN;
  }

  public String getBaseDN() {
    return m_szBaseDN;
  }

  public String getFilter() {
    return m_szFilter;
  }

  public void setFilter(String strFilter) throws IllegalUserDataException {
    m_szFilter = strFilter;
  }

  /*-------------------------------------------------------------------*/
  /** Destroy the context */
  /*-------------------------------------------------------------------*/
  public void destroyContext() {
    try {
      if (m_ldapServer != null) {
        m_ldapServer.close();
      }
    }
    catch (Exception e) {
      // A failure to close is only logged.
      IDSTrace.logError("Error in destroyContext : Cannot close context");
    }
  }

  /*-------------------------------------------------------------------*/
  /** Called before the view is shown to the user. */
  /*-------------------------------------------------------------------*/
  public void load() {
    m_idTable1 = new ItemDescriptor[0][0];
    // ditLoader must exist before getColumnDescriptors(), which reads the column titles from it.
    ditLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.dirEntry", dit_uc.getLocale());
    m_cdTable1Structure = getColumnDescriptors();
    m_iTable1Selection = new int[0];
  }

  /*-------------------------------------------------------------------*/
  /** Called when the task is verified. */
  /*-------------------------------------------------------------------*/
  public void verifyChanges() {
    statman.putReady(m_szTaskName, "");
  }

  /*-------------------------------------------------------------------*/
  /** Initializes the TaskSubmitter/TaskPanel/TaskGroup. */
  /*-------------------------------------------------------------------*/
  public void initBean() throws DMTException, NamingException {
    TaskMessage msg;

    if (!m_bBrowseFlag) {
      dit_utm.setEnabled("ContextMenu1.SelectItem", false);
    }

    resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage", dit_uc.getLocale());
    msgLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", dit_uc.getLocale());
    searchLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.search", dit_uc.getLocale());
    userMgmt = (IDSUserManagement) dit_uc.getUserObject();
    statman = (IDSStatusManager) userMgmt.getObject("IDSStatusManager");

    statman.putReady(m_szTaskName, "");

    m_msgConsole = new MsgConsole(dit_uc.getLocale());

    // ditLoader is created in load(), so load() must run before initBean() in browse mode.
    if (m_bSearchFlag) {
      dit_utm.setValue("SortBy", searchLoader.format("Results.Value2.VALUE"));
    }
    else
    {
      dit_utm.setValue("SortBy", ditLoader.format("Main.Value9.VALUE"));
    }

    try {
      if (m_serverNode == null) {
        if (serverLogon() != 0) {
          throw new DMTException();
        }
      }

      if (!m_bSearchFlag) {
        dit_utm.setShown("Group5", false);
      }
      else {
        dit_utm.setShown("Group11", false);
      }

      m_ldapServer = m_serverNode.getLDAPServer();
      m_schemaDNNode = m_serverNode.getSchemaNode();
      m_ldapCtx = m_ldapServer.getDirCtx();
      m_ldapParser = m_ldapCtx.getNameParser("");
      m_serverName = new CompositeName(m_ldapServer.getName());

      if (!m_bSearchFlag) {
        if (m_constraints == null) {
          m_constraints = new SearchControls();
          // One-level scope makes each expansion list only the direct children of the expanded
          // entry. Search mode keeps the constraints passed to setSearchInfo.
          m_constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        }
        fillSuffixes(false);

        m_vecLocation = new Vector();
        m_vecLocation.add(m_serverName);

        // Browse mode
        if (m_bBrowseFlag) {
          if (m_BrowseDN != null) {
            boolean bFoundSuffix = false;

            // check if the caller's DN ends with a suffix
            for (int j = 0; j < m_vecSuffix.size(); j++) {
              String szSuffix = ((Name) m_vecSuffix.elementAt(j)).toString().toLowerCase();
              // This is a case-insensitive "ends with" test on the DN string; with "cn=a,o=x" and
              // suffix "o=x", lastIndexOf gives 5, which equals 8 - 3.
              int iIndex = m_BrowseDN.toString().toLowerCase().lastIndexOf(szSuffix);
              if (iIndex != -1) {
                if (m_BrowseDN.toString().length() - szSuffix.length() == iIndex) {
                  bFoundSuffix = true;
                  break;
                }
              }
            }
            if (bFoundSuffix) {
              // is the caller's DN a suffix name?
              boolean bSuffix = false;
              for (int j = 0; j < m_vecSuffix.size(); j++) {
                String szSuffix = ((Name) m_vecSuffix.elementAt(j)).toString();
                if (m_BrowseDN.toString().equalsIgnoreCase(szSuffix)) {
                  bSuffix = true;
                  break;
                }
              }
              // if it is not a suffix, add the caller's DN and the
              // preceding names up to the suffix to the location vector
              if (!bSuffix) {
                Vector vecPrefixes = new Vector();
                // Each pass takes one component fewer, and the first and longest prefix becomes
                // the DN to expand; the walk stops at the first prefix found among the suffixes.
                // For a four-component DN with a two-component suffix, vecPrefixes gets the three-
                // and the two-component prefixes.
                int iPrefix = m_BrowseDN.size() - 1;
                int i;
                for (i = 0; i < m_BrowseDN.size(); i++) {
                  Name prefixDN = m_BrowseDN.getPrefix(iPrefix);
                  if (i == 0) {
                    m_BrowseDN = prefixDN;
                  }
                  vecPrefixes.add(prefixDN);
                  if (m_vecSuffix.contains(prefixDN)) {
                    break;
                  }
                  else {
                    iPrefix -= 1;
                  }
                }
                // check if the caller's object does not exist on the server
                if (!m_BrowseDN.isEmpty()) {
                  // vecPrefixes runs from longest to shortest prefix, so it is added in reverse to
                  // keep the location list ordered from the server down to the deepest level.
                  for (int j = vecPrefixes.size(); j > 0; j--) {
                    m_vecLocation.add(vecPrefixes.elementAt(j - 1));
                  }
                  onExpand(true);
                }
                else {
                  setLocation(m_serverName.toString());
                  dit_utm.refreshAllElements();
                }
              }
            }
          }
        }
      }

      // Search mode
      else {

        // set the baseDN for search
        setBaseDN(m_szLocation);

        Name parsedName = null;
        try {
          parsedName = m_ldapParser.parse(m_szLocation);
        }
        catch (NamingException ne) {
        }
        DITElement result = new DITElement(m_serverNode, parsedName, dit_uc.getLocale(), false, m_bBrowseFlag);
        try {
          result.fetchEntries(true, m_constraints, m_szFilter);
        }
        catch (SizeLimitExceededException sle) {
          publishSizeLimitError(sle);
        }

        if (result.numEntries() == 0) {
          msg = new TaskMessage(dit_utm, msgLoader.format("NO_RESULTS"), 1);
          msg.invoke();
          // With no results the message is shown and the task view is disposed.
          dit_utm.dispose();
        }

        if (m_mapDITElements == null) {
          m_mapDITElements = new Hashtable();
        }

        if (!m_mapDITElements.containsKey(m_szLocation)) {
          // The search result is cached under the location string, as browse elements are, so the
          // table accessors find it through m_szLocation.
          m_mapDITElements.put(m_szLocation, result);
        }

        dit_utm.refreshAllElements();
      }
    }
    catch (NamingException ne) {
      // Naming and DMT exceptions are rethrown before the catch-all so that they reach the caller
      // instead of only being logged.
      throw ne;
    }
    catch (DMTException dme) {
      throw dme;
    }
    catch (Exception e) {
      IDSTrace.logError("Error in initBean : " + e);
    }

    boolean multi = false;

    // The member and membership menu items are enabled only when the root DSE lists this value
    // among ibm-supportedCapabilities.
    Attribute valuesAttribute = IDSUserSecurity.getRootDSE(m_ldapCtx).get("ibm-supportedCapabilities");
    if (valuesAttribute != null) {
      NamingEnumeration values = valuesAttribute.getAll();
      while (values.hasMoreElements()) {
        Object value = values.nextElement();
        if (value.toString().equalsIgnoreCase("1.3.18.0.2.32.31")) {
          multi = true;
          break;
        }
      }
    }

    if (!m_bBrowseFlag) {
      dit_utm.setEnabled("ContextMenu1.ManageMembershipsItem", multi);
      dit_utm.setEnabled("ContextMenu1.ManageMemberItem", multi);
    }

    // Multiple selection is turned on only when browsing, where onSelect collects every selected
    // DN.
    if (m_bBrowseFlag && m_bMultiSelection) {
      dit_utm.setAttribute("Table1", 16, "MULTIPLE");
    }
  }

  /*-------------------------------------------------------------------*/
  /** Performs the action associated with the task performed by the user. */
  /*-------------------------------------------------------------------*/
  public void actionPerformed(TaskActionEvent tae) {
    String szAction;
    szAction = tae.getActionCommand();
    if (szAction.compareTo("ContextMenu1.ExpandItem") == 0) // Expand
    {
      // Location is stored first so that the bean holds the combo box's current value before it
      // acts; onCollapse compares it with the previous one.
      dit_utm.storeElement("Location");
      onExpand(false);
    }
    else if (szAction.compareTo("Collapse") == 0) // Collapse
    {
      dit_utm.storeElement("Location");
      onCollapse();
    }
    else if (szAction.compareTo("ContextMenu1.ManageMemberItem") == 0) // Group Members
    {
      launchMembers();
    }
    else if (szAction.compareTo("ContextMenu1.ManageMembershipsItem") == 0) // Group Memberships
    {
      launchMemberships();
    }
    else if (szAction.compareTo("ContextMenu1.EditAttrItem") == 0) // Properties
    {
      onEditAttributes(false, false);
    }
    else if (szAction.compareTo("ContextMenu1.CopyItem") == 0) // Copy
    {
      onEditAttributes(true, true);
    }
    else if (szAction.compareTo("ContextMenu1.FindItem") == 0) // Search
    {
      onSearch();
    }
    else if (szAction.compareTo("ContextMenu1.DeleteItem") == 0) // Delete
    {
      onDelete();
    }
    else if (szAction.compareTo("ContextMenu1.AddAuxItem") == 0) // Add Auxiliary
    {
      onAddAux();
    }
    else if (szAction.compareTo("ContextMenu1.DelAuxItem") == 0) // Delete Auxiliary
    {
      onDelAux();
    }
    else if (szAction.compareTo("ContextMenu1.AddItem") == 0) // New Entry
    {
      onAdd();
    }
    else if (szAction.compareTo("ContextMenu1.EditACLItem") == 0) // Edit ACL
    {
      onEditACL();
    }
    else if (szAction.compareTo("Sort") == 0) // Sort
    {
      // nothing to do here
    }
    else if (szAction.compareTo("ContextMenu1.SelectItem") == 0) // Select
    {
      onSelect();
    }
  }

  private int serverLogon() {
    LDAPServer ldapServer;

    // Returns 0 on success and 1 when no directory context was obtained; m_serverNode is set only
    // on success.
    int retVal = 1;

    // Grab the user management interface from user context
    IDSUserManagement userManagement;

    userManagement = (IDSUserManagement) dit_uc.getUserObject();

    IDSUser user;
    IDSServerInfo info;
    IDSServersInfo servers;
    IDSSchemaDataManager schema;

    user = (IDSUser) userManagement.getObject("IDSUser");
    servers = (IDSServersInfo) userManagement.getObject("IDSServersInfo");
    schema = (IDSSchemaDataManager) userManagement.getObject("IDSSchemaDataManager");
    info = servers.getServer(user.getServerName());

    ldapServer = new LDAPServer(user, info, dit_uc.getLocale());

    if (ldapServer.getDirCtx() != null) {
      m_serverNode = new ServerNode(ldapServer, info, schema);

      retVal = 0;
    }
    else {
      IDSTrace.logError("Error: cannot connect to LDAP Server in DITBean.serverLogon");
    }

    return retVal;
  }

  private ObjectNode checkIfRowSelected(boolean bWarning) {
    // Get object node for selected item(s).
    Vector vecNodes = getObjectNode();
    ObjectNode tmpNode;

    // Something must be selected
    if ((vecNodes == null) || (vecNodes.size() == 0)) {
      if (bWarning) {
        TaskMessage tmpMsg;
        tmpMsg = new TaskMessage(dit_utm, msgLoader.format("SELECT_ENTRY"), 2);
        tmpMsg.invoke();
      }

      return null;
    }

    tmpNode = (ObjectNode) vecNodes.elementAt(0);

    if (tmpNode == null) {
      if (bWarning) {
        TaskMessage tmpMsg;
        tmpMsg = new TaskMessage(dit_utm, msgLoader.format("SELECT_ENTRY"), 2);
        tmpMsg.invoke();
      }

      return null;
    }

    // Only the first selected row is returned, and its DN is kept for getSelected().
    m_selectedName = tmpNode.getName();
    return tmpNode;
  }

  private void onExpand(boolean bBrowseDN) {
    try {
      DITElement tmpElement;
      ObjectNode tmpNode = null;
      Name nodeName = null;

      // bBrowseDN expands m_BrowseDN from initBean without needing a selected row.
      if (bBrowseDN) {
        nodeName = m_BrowseDN;
      }
      else {
        // get object node for selected item
        Vector vecNode = getObjectNode();
        if (vecNode != null) {
          tmpNode = (ObjectNode) vecNode.elementAt(0);
        }
      }

      // Something must be selected unless expanding the browse DN
      if ((tmpNode == null) && (!bBrowseDN)) {
        TaskMessage tmpMsg;
        tmpMsg = new TaskMessage(dit_utm, msgLoader.format("SELECT_ENTRY"), 2);
        tmpMsg.invoke();
      }
      else {
        // get DN if selected
        if (!bBrowseDN) {
          nodeName = tmpNode.getName();
        }

        // check if the user selected objects with no children to search
        if ((bBrowseDN) || (tmpNode.hasChildren())) {
          // if the list of suffies is empty then get them
          if (m_vecSuffix.isEmpty()) {
            m_BrowseDN = null;
            m_vecLocation = new Vector();
            m_vecLocation.add(m_serverName);
            fillSuffixes(false);
          }

          // check if selected DN is in the treeview map
          boolean bExist = false;

          // Browse mode has already put the browse DN and its ancestors into the location list, so
          // a DN found there, ignoring case, is not added twice.
          if (m_bBrowseFlag) {
            for (int j = 0; j < m_vecLocation.size(); j++) {
              String szLocation = ((Name) m_vecLocation.elementAt(j)).toString();
              if (nodeName.toString().equalsIgnoreCase(szLocation)) {
                bExist = true;
                break;
              }
            }

          }
          if (!bExist) {
            m_vecLocation.add(nodeName);
          }

          // set the location in the combo if not coming from browse call
          if (!bBrowseDN) {
            dit_utm.refreshElement("Location");
          }

          tmpElement = null;

          // the dn is already in the map
          if ((m_mapDITElements != null) && m_mapDITElements.containsKey(nodeName.toString())) {
            tmpElement = (DITElement) m_mapDITElements.get(nodeName.toString());
            tmpElement.clear();
          }
          else {
            tmpElement = new DITElement(m_serverNode, nodeName, dit_uc.getLocale(), false, m_bBrowseFlag);
            // m_mapDITElements is created by fillSuffixes(), which runs before any expand.
            m_mapDITElements.put(nodeName.toString(), tmpElement);
          }

          int[] iArray = dit_utm.getSelectedRows("Table1");

          if (iArray.length == 0) {
            // Without a selection the remembered row is the first row of the current page, e.g.
            // page 2 gives row 40; onCollapse reselects this row.
            m_iCurrentRow = m_iCurrentPage * DEFAULT_ROWS_PER_PAGE;
          }
          else {
            m_iCurrentRow = iArray[0];
          }

          tmpElement.setCurrentRow(m_iCurrentRow);

          // try to expand
          try {
            tmpElement.fetchEntries(true, m_constraints, null);
          }
          catch (SizeLimitExceededException sle) {
            publishSizeLimitError(sle);
          }

          // The old selection referred to rows of the parent list, so it is cleared once the child
          // entries are shown.
          setTable1Selection(new int[0]);

          // Refresh all elements
          dit_utm.refreshAllElements();
        }
        else {
          // can't expand a leaf object
          TaskMessage msg = new TaskMessage(dit_utm, msgLoader.format("LEAF_NODE"), 2);
          msg.invoke();
        }
      }
    }
    catch (Exception e) {
      IDSTrace.logError("onExpand : " + e);
    }
  }

  private void onCollapse() {
    int iIndex;
    DITElement tmpElement;
    Name tmpName = null;

    try {
      try {
        tmpName = m_ldapParser.parse(getLocation());
      }
      catch (NamingException ne) {
        /* go to end */
      }

      // Collapse from the location combo box, collapse location
      if (!m_szLocation.equalsIgnoreCase(m_szPrevLocation)) {
        iIndex = m_vecLocation.indexOf(tmpName);

        if (iIndex == -1) {
          iIndex = 0;
        }

        for (int i = m_vecLocation.size() - 1; i > iIndex; i--) {
          m_vecLocation.removeElementAt(i);
        }

        // an ancestor of the browse DN is not cached until it is fetched here
        if (m_bBrowseFlag && !m_mapDITElements.containsKey(m_szLocation)) {
          tmpElement = new DITElement(m_serverNode, tmpName, dit_uc.getLocale(), false, m_bBrowseFlag);
          tmpElement.fetchEntries(true, m_constraints, null);
          m_mapDITElements.put(m_szLocation, tmpElement);
        }

        /* update location combobox and UI objects */
        dit_utm.refreshAllElements();

        return;
      }

      // collapse from the DIT panel, change the current tree expand path
      if ((m_vecLocation.size() > 1)) {
        // get index of current DN node
        iIndex = m_vecLocation.indexOf(tmpName);

        boolean bNoChildren = false;

        // An expanded entry that returned no entries is reported on its parent's row, at the row
        // remembered at expand time, as having no children.
        if (m_mapDITElements.containsKey(m_szLocation)) {
          tmpElement = (DITElement) m_mapDITElements.get(m_szLocation);
          m_iCurrentRow = tmpElement.getCurrentRow();
          if (tmpElement.numEntries() == 0) {
            bNoChildren = true;
          }
          tmpElement.clear();
        }

        setLocation(((Name) m_vecLocation.elementAt(iIndex - 1)).toString());

        // notify the previous element if it has children
        tmpElement = (DITElement) m_mapDITElements.get(m_szLocation);
        if (tmpElement == null) {
          // an ancestor not yet cached in browse mode: it is fetched below, with fresh rows
        }
        else if (bNoChildren) {
          tmpElement.setChildren(m_iCurrentRow, false);
        }
        else {
          tmpElement.setChildren(m_iCurrentRow, true);
        }

        // Back at server level the location list is rebuilt, and fillSuffixes(false) reuses the
        // cached root element when there is one.
        if (m_szLocation.equalsIgnoreCase(m_serverName.toString())) {
          m_vecLocation.removeAllElements();
          m_vecLocation.add(m_serverName);
          fillSuffixes(false);
        }
        else {
          m_vecLocation.removeElementAt(m_vecLocation.size() - 1);
          // must reexpand the current selection
          if (m_bBrowseFlag) {
            // Browse mode fills the location list with ancestors of the browse DN without caching
            // them, so an ancestor reached by collapsing may have to be fetched here.
            if (!m_mapDITElements.containsKey(m_szLocation)) {
              try {
                tmpName = m_ldapParser.parse(m_szLocation);
              }
              catch (NamingException ne) {
                /* go to end */
              }

              tmpElement = new DITElement(m_serverNode, tmpName, dit_uc.getLocale(), false, m_bBrowseFlag);
              try {
                tmpElement.fetchEntries(true, m_constraints, null);
              }
              catch (SizeLimitExceededException sle) {
                publishSizeLimitError(sle);
              }

              m_mapDITElements.put(m_szLocation, tmpElement);
            }
          }
        }

        // The row remembered at expand time is selected and scrolled into view again, so the user
        // returns to the entry that was expanded.
        int iArray[] = { m_iCurrentRow };

        setTable1Selection(iArray);
        dit_utm.refreshElement("Table1");
        dit_utm.ensureIndexIsVisible("Table1", m_iCurrentRow);

        // reinit the the buttons
        dit_utm.refreshAllElements();
      }
      else {
        // Warn we're at toplevel
        TaskMessage msg = new TaskMessage(dit_utm, msgLoader.format("TOP_LEVEL"), 2);
        msg.invoke();
      }
    }
    catch (Exception e) {
      IDSTrace.logError("onCollapse : " + e);
    }
  }

  private void launchMembers() {
    // Check object selection
    ObjectNode tmpNode = checkIfRowSelected(true);
    if (tmpNode == null) {
      return;
    }

    // array of selection
    int[] iArray = dit_utm.getSelectedRows("Table1");

    MembersPanel membersPanel = new MembersPanel(m_serverNode);
    membersPanel.setParentUTM(getUTM());
    membersPanel.setUserContext(getUC());
    membersPanel.setApplicationParms(m_paramHash);
    membersPanel.setSelected(tmpNode);
    membersPanel.init();

    // refresh the selected entry
    try {
      DITElement tmpElement = (DITElement) m_mapDITElements.get(m_szLocation);
      // checkIfRowSelected has already ensured a selection, so iArray[0] exists.
      tmpElement.updateDITRow(iArray[0]);
      dit_utm.refreshElement("Table1");
    }
    catch (NamingException ne) {
    }

    // reselect the current selection
    setTable1Selection(iArray);
    dit_utm.ensureIndexIsVisible("Table1", iArray[0]);
  }

  private void launchMemberships() {
    // Check object selection
    ObjectNode tmpNode = checkIfRowSelected(true);
    if (tmpNode == null) {
      return;
    }

    MembershipsPanel membershipsPanel = new MembershipsPanel(m_serverNode);
    membershipsPanel.setParentUTM(getUTM());
    membershipsPanel.setUserContext(getUC());
    membershipsPanel.setApplicationParms(m_paramHash);
    membershipsPanel.setSelected(tmpNode);
    membershipsPanel.init();
  }

  private void onEditAttributes(boolean bShow, boolean bToCopy) {
    // Check object selection
    ObjectNode tmpNode = checkIfRowSelected(true);
    if (tmpNode == null) {
      return;
    }

    // array of selection
    int[] iArray = dit_utm.getSelectedRows("Table1");
    // Without a selection, row 0 is used.
    int iIndex = 0;
    if (iArray.length > 0) {
      iIndex = iArray[0];
    }

    EditAttr edattr = new EditAttr(m_serverNode, tmpNode);
    edattr.setParentUTM(getUTM());
    edattr.setUserContext(getUC());
    edattr.setShow(bShow);
    edattr.setCopyFlag(bToCopy);
    edattr.setApplicationParms(m_paramHash);
    edattr.init();

    // Copy may create a new entry, so the cache is refreshed for it; Properties only refreshes the
    // selected row.
    if (bToCopy) {
      refreshCacheAfterAdd(edattr.getBaseDN(), iIndex);
      if (iArray.length > 0) {
        setTable1Selection(iArray);
      }
      dit_utm.refreshElement("Table1");
      if (iArray.length > 0) {
        dit_utm.ensureIndexIsVisible("Table1", iIndex);
      }
    }
    else {
      DITElement tmpElement = (DITElement) m_mapDITElements.get(m_szLocation);
      try {
        tmpElement.updateDITRow(iIndex);
        dit_utm.refreshElement("Table1");
      }
      catch (NamingException ne) {
      }
      // reselect the current selection
      dit_utm.setSelectedRows("Table1", iArray);
    }
  }

  private void onSearch() {
    // Check object selection
    ObjectNode tmpNode = checkIfRowSelected(true);
    if (tmpNode == null) {
      return;
    }

    Search search = new Search();
    search.setParentUTM(getUTM());
    search.setUserContext(getUC());
    search.setServerNode(m_serverNode);
    search.setObjectNode(tmpNode);
    search.setBrowseFlag(m_bBrowseFlag);
    search.setApplicationParms(m_paramHash);
    search.init();
    if (m_bBrowseFlag) {
      m_selectedName = search.getSelected();
      if (m_selectedName != null)
        dit_utm.dispose();
    }
  }

  private void onAddAux() {
    // Check object selection
    ObjectNode tmpNode = checkIfRowSelected(true);
    if (tmpNode == null) {
      return;
    }

    Auxiliary auxiliary = new Auxiliary(m_serverNode, tmpNode);
    auxiliary.setParentUTM(getUTM());
    auxiliary.setUserContext(getUC());
    auxiliary.setApplicationParms(m_paramHash);
    auxiliary.init();
  }

  private void onDelAux() {
    // Check object selection
    ObjectNode tmpNode = checkIfRowSelected(true);
    if (tmpNode == null) {
      return;
    }

    DeleteAuxiliaryPanel delaux = new DeleteAuxiliaryPanel(m_serverNode, tmpNode);
    delaux.setParentUTM(getUTM());
    delaux.setUserContext(getUC());
    delaux.setApplicationParms(m_paramHash);
    // set empty vector for results

    Vector vecAux = new Vector();
    delaux.setReturnVec(vecAux);
    delaux.init();

    // The panel reports back through vecAux, and a non-empty vector leads to the NO_AUX message.
    if (!vecAux.isEmpty()) {
      TaskMessage msg = new TaskMessage(dit_utm, msgLoader.format("NO_AUX"), 2);
      msg.invoke();
    }
  }

  private void onDelete() {
    // Check object selection
    ObjectNode tmpNode = checkIfRowSelected(true);
    if (tmpNode == null) {
      return;
    }

    boolean bSameEntry = false;

    if (userMgmt != null) {
      IDSUser user = (IDSUser) userMgmt.getObject("IDSUser");
      if (user.getUserName() != null) {
        try {
          Name userDN = m_ldapParser.parse(user.getUserName());
          if (userDN.equals(tmpNode.getName())) {
            bSameEntry = true;
          }
        }
        catch (NamingException ex) {
        }
      }
    }
    // the logged-in user's own entry must not be deleted
    if (bSameEntry) {
      TaskMessage msg = new TaskMessage(dit_utm, msgLoader.format("DELOBJERROR"), 2);
      msg.invoke();
      return;
    }

    // delete operation
    Delete delete = new Delete(m_ldapServer, tmpNode.getName(), dit_utm, m_ldapParser);
    delete.setUT(msgLoader);
    delete.setMsgConsole(m_msgConsole);

    // A return of 0 means success. A deleted suffix changes the root list, so the suffixes are
    // fetched again; any other entry is only removed from the cached rows.
    if (delete.deleteObject(tmpNode.getName()) == 0) {
      if (!m_vecSuffix.contains(tmpNode.getName())) {
        if ((m_mapDITElements != null) && (m_mapDITElements.containsKey(m_szLocation))) {
          DITElement tmpElement = (DITElement) m_mapDITElements.get(m_szLocation);
          tmpElement.removeDITRow(tmpNode.getName().toString());
        }
      }
      else {
        fillSuffixes(false);
      }
      dit_utm.refreshAllElements();
    }
    else // delete failed, refresh the selected row
    {
      // checkIfRowSelected has already ensured a selection, so iArray[0] exists.
      int[] iArray = dit_utm.getSelectedRows("Table1");

      if ((m_mapDITElements != null) && (m_mapDITElements.containsKey(m_szLocation))) {
        DITElement tmpElement = (DITElement) m_mapDITElements.get(m_szLocation);

        try {
          tmpElement.updateDITRow(iArray[0]);
        }
        catch (NamingException e) {
        }
        dit_utm.refreshElement("Table1");
        setTable1Selection(iArray);
        dit_utm.ensureIndexIsVisible("Table1", iArray[0]);
      }
    }
  }

  private void onAdd() {
    boolean bRowSelected = false;
    int[] iArray = null;
    int iIndex = 0;
    Name tmpName;
    ObjectNode tmpNode;

    // No warning here: with nothing selected, the current location is used as the parent of the
    // new entry.
    tmpNode = checkIfRowSelected(false);

    // set selection array
    iArray = dit_utm.getSelectedRows("Table1");

    // If nothing is selected, use the current location as reference point.
    if (tmpNode == null) {
      // We're probably at toplevel then.
      try {
        tmpName = m_ldapParser.parse(getLocation());
        tmpNode = new ObjectNode(tmpName, m_ldapServer);
      }
      catch (NamingException ignore) {
      }
    }
    else // selection exists
    {
      bRowSelected = true;
      if (iArray.length > 0) {
        iIndex = iArray[0];
      }
    }

    // Add entry
    Add add = new Add();
    add.setServerNode(m_serverNode);
    add.setObjectNode(tmpNode);
    add.setShow(true);
    add.setParentUTM(getUTM());
    add.setUserContext(getUC());
    add.setApplicationParms(m_paramHash);
    add.init();

    refreshCacheAfterAdd(add.getBaseDN(), iIndex);

    if (bRowSelected && (iArray != null) && (iArray.length > 0)) {
      setTable1Selection(iArray);
    }
    dit_utm.refreshElement("Table1");
    if (bRowSelected && (iArray != null) && (iArray.length > 0)) {
      dit_utm.ensureIndexIsVisible("Table1", iArray[0]);
    }

  }

  private void onEditACL() {
    // Check object selection.
    ObjectNode tmpNode = checkIfRowSelected(true);
    if (tmpNode == null) {
      return;
    }

    // array of selection
    int[] iArray = dit_utm.getSelectedRows("Table1");

    try {
      Name configName = m_ldapParser.parse("cn=configuration");
      // Entries within cn=configuration get a message, and the exception below leaves the method
      // before the ACL panel opens.
      if (!tmpNode.getName().startsWith(configName)) {
        /*
         * the editACL panel will come up
         */
      }
      else {
        TaskMessage myTaskMessage;

        myTaskMessage = new TaskMessage(dit_utm, msgLoader.format("CONFIG_ACL"), 1);
        myTaskMessage.invoke();

        throw new IllegalUserDataException();
      }
    }
    catch (NamingException ne) {
      /*
       * get to the end
       */
    }

    EditAclPanel editacl = new EditAclPanel(tmpNode);
    editacl.setApplicationParms(m_paramHash);
    editacl.setParentUTM(getUTM());
    editacl.setUserContext(getUC());
    editacl.setServerParameters(m_serverNode, m_schemaDNNode);
    editacl.init();

    // refresh current selection
    try {
      DITElement tmpElement = (DITElement) m_mapDITElements.get(m_szLocation);
      tmpElement.updateDITRow(iArray[0]);
      dit_utm.refreshElement("Table1");
    }
    catch (NamingException ne) {
    }

    setTable1Selection(iArray);
    dit_utm.ensureIndexIsVisible("Table1", iArray[0]);
  }

  // The selected DNs are stored as strings.
  private void onSelect() {
    // Check object selection.
    ObjectNode tmpNode = checkIfRowSelected(true);
    if (tmpNode == null) {
      return;
    }
    // DNs are appended as strings and the vector is never cleared, so repeated selections
    // accumulate.
    if (m_vecSelectedDNs == null) {
      m_vecSelectedDNs = new Vector();
    }

    // Get object node for selected item(s).
    Vector vecNodes = getObjectNode();

    for (int i = 0; i < vecNodes.size(); i++) {
      ObjectNode node = (ObjectNode) vecNodes.get(i);
      m_vecSelectedDNs.addElement((node.getName()).toString());
    }

    // The task is marked ready before the view is disposed, so the caller can read
    // getSelectedDNs().
    verifyChanges();
    save();

    if (dit_utm.isInvoked()) {
      dit_utm.dispose();
    }
  }

  /*-------------------------------------------------------------------*/
  /** ************** Cache Table mappings ********************************** */
  /*-------------------------------------------------------------------*/

  // Fill in the list of suffixes from the server

  private void fillSuffixes(boolean refresh) {
    if (!refresh) {

      // Without refresh, an already cached root element is reused and nothing is fetched.
      if ((m_mapDITElements != null) && (m_mapDITElements.containsKey(m_serverName.toString()))
          && (m_mapDITElements.get(m_serverName.toString()) != null)) {
        dit_utm.refreshAllElements();
        return;
      }
    }

    m_serverNode.setRootDSEAttributes();

    // The cloned Vector holds its own list of the suffix names.
    m_vecSuffix = (Vector) m_serverNode.getSuffixes().clone();

    DITElement tmpElement = null;
    Name parsedName = null;

    try {
      parsedName = m_ldapParser.parse("");
    }
    catch (NamingException ne) {
    }
    // The root list is fetched from the empty DN but cached under the server name, which is the
    // first entry of the location list.
    tmpElement = new DITElement(m_serverNode, parsedName, dit_uc.getLocale(), true, m_bBrowseFlag);
    try {
      tmpElement.fetchEntries(true, m_constraints, DEFAULT_FILTER);
    }
    catch (NamingException ne) {
    }

    if (m_mapDITElements == null) {
      m_mapDITElements = new Hashtable();
    }

    m_mapDITElements.put(m_serverName.toString(), tmpElement);
    dit_utm.refreshAllElements();
  }

  private ItemDescriptor[] getItemDescriptor(int iIndex) {

    try {
      if (!m_mapDITElements.containsKey(m_szLocation)) {
        return null;
      }

      DITElement tmpElement = (DITElement) m_mapDITElements.get(m_szLocation);

      if (tmpElement == null) {
        return null;
      }
      else {
        String szID;
        DITRow tmpDITRow = tmpElement.elementAt(iIndex);

        ItemDescriptor[] idColumns = new ItemDescriptor[NUM_COLUMNS];

        for (int i = 0; i < NUM_COLUMNS; i++) {
          // The row index is followed by a single-digit column index, so IDs stay distinct, e.g.
          // row 12, column 3 gives "Entry123".
          szID = "Entry" + iIndex + i;
          idColumns[i] = new ItemDescriptor(szID, null);
        }
        // assign the object node to the first item
        idColumns[0].setUserObject(tmpDITRow.m_objNode);
        // mark column with children
        if (tmpDITRow.m_bHasChildren) {
          idColumns[0].setImageSrc("com/ibm/ldap/admin/dit/more.gif");
          idColumns[0].setHintText(msgLoader.format("CHILDHINT"));
        }

        idColumns[1].setTitle(tmpDITRow.m_szRDN);
        idColumns[2].setTitle(tmpDITRow.m_szOC);
        idColumns[3].setTitle(tmpDITRow.m_szWhenCreated);
        idColumns[4].setTitle(tmpDITRow.m_szWhenModified);
        idColumns[5].setTitle(tmpDITRow.m_szModifiersName);

        return idColumns;
      }
    }
    catch (NullPointerException npe) {
      IDSTrace.logError("getItemDescriptor : " + npe);
    }
    catch (ArrayIndexOutOfBoundsException aioobe) {
      IDSTrace.logError("getItemDescriptor : " + aioobe);
    }

    return null;
  }

  /*-------------------------------------------------------------------*/
  /** ************** Item Descriptor Setup ****************************** */
  /*-------------------------------------------------------------------*/

  /** Transfer from cache to table1 idtable */
  public void fillItemDescriptors(int iIndex) {
    // Fills one page of rows, e.g. page 2 covers rows 40 to 59; rows beyond the loaded entries are
    // null.
    m_idTable1 = new ItemDescriptor[DEFAULT_ROWS_PER_PAGE][NUM_COLUMNS];

    for (int i = 0; i < DEFAULT_ROWS_PER_PAGE; i++) {
      m_idTable1[i] = getItemDescriptor(iIndex * DEFAULT_ROWS_PER_PAGE + i);
    }
  }

  /*-------------------------------------------------------------------*/
  /** ************** Table row mappings ********************************** */
  /*-------------------------------------------------------------------*/

  private Vector getObjectNode() {
    Vector vecNodes = null;
    int[] iSel;
    ItemDescriptor[] tmpID;

    // Get list of selected rows.
    iSel = dit_utm.getSelectedRows("Table1");

    // If there are results, grab the selected row's ObjectNode.
    if (iSel.length > 0) {
      vecNodes = new Vector();
    }

    for (int i = 0; i < iSel.length; i++) {
      tmpID = dit_utm.getRow("Table1", iSel[i]);
      if (tmpID != null) {
        vecNodes.addElement(tmpID[0].getUserObject());
      }
    }
    return vecNodes;
  }

  /*-------------------------------------------------------------------*/
  /** ************** Table Structure Info ********************************** */
  /*-------------------------------------------------------------------*/
  private ColumnDescriptor[] getColumnDescriptors() {
    ColumnDescriptor[] cdList = new ColumnDescriptor[NUM_COLUMNS];

    // Column names run from "Column1" to "Column6"; the date check in setTable1FilterCriteria
    // relies on Created being Column4 and Modified Column5.
    for (int i = 1; i < NUM_COLUMNS + 1; i++) {
      switch (i - 1) {
      // The first column carries only the children icon, so it cannot be sorted, filtered or
      // searched.
      case 0:
        cdList[i - 1] = new ColumnDescriptor("Column" + i, ditLoader.format("Main.Column1.TEXT"), true);
        cdList[i - 1].setType(0);
        cdList[i - 1].setAllowFiltering(false);
        cdList[i - 1].setAllowSorting(false);
        cdList[i - 1].setAllowSearching(false);
        break;
      case 1: // RDN
        cdList[i - 1] = new ColumnDescriptor("Column" + i, ditLoader.format("Main.Column2.TEXT"), true);
        cdList[i - 1].setType(0);
        cdList[i - 1].setAllowFiltering(false);
        cdList[i - 1].setAllowSearching(false);
        break;

      case 2: // Object Class
        cdList[i - 1] = new ColumnDescriptor("Column" + i, ditLoader.format("Main.Column3.TEXT"), true);
        cdList[i - 1].setType(0);
        cdList[i - 1].setAllowSearching(false);
        break;

      case 3: // Created
        cdList[i - 1] = new ColumnDescriptor("Column" + i, ditLoader.format("Main.Column4.TEXT"), true);
        cdList[i - 1].setType(0);
        cdList[i - 1].setAllowSearching(false);
        break;

      case 4: // Modified
        cdList[i - 1] = new ColumnDescriptor("Column" + i, ditLoader.format("Main.Column6.TEXT"), true);
        cdList[i - 1].setType(0);
        cdList[i - 1].setAllowSearching(false);
        break;

      case 5: // Modified by
        cdList[i - 1] = new ColumnDescriptor("Column" + i, ditLoader.format("Main.Column7.TEXT"), true);
        cdList[i - 1].setType(0);
        cdList[i - 1].setAllowSearching(false);
        break;
      }
    }
    return cdList;
  }

  // Notify the user of reaching Size Limit on SearchControls object, for the DIT browse
  // and the search result grid.

  private void publishSizeLimitError(SizeLimitExceededException sle) {
    String msg = null;

    // The search flag is checked first, so a search started while browsing gets the search
    // message; in browse mode the count of loaded entries is included when it is above zero.
    if (m_bSearchFlag) {
      msg = m_msgConsole.msgString("BROWSESRCHERROR", "", sle.getMessage());
    }
    else {
      int numberOfEntries = 0;

      if ((m_mapDITElements != null) && (m_mapDITElements.containsKey(m_szLocation))) {
        numberOfEntries = ((DITElement) m_mapDITElements.get(m_szLocation)).numEntries();
      }

      if (numberOfEntries == 0) {
        msg = m_msgConsole.msgString("BROWSEEXPNDERROR", "", sle.getMessage());
      }
      else {
        msg = m_msgConsole.msgString("BROWSEEXPNDERROR", "" + numberOfEntries, sle.getMessage());
      }
    }

    statman.putWarningCompletion(m_szTaskName, msg);
  }

  private void setButtonsEnabled(boolean bEnabled) {

    // The search flag is checked first, so a search view uses the search item set even while
    // browsing.
    if (m_bSearchFlag) {
      dit_utm.setEnabled("ContextMenu1.EditAttrItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.CopyItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.DeleteItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.EditACLItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.ManageMemberItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.ManageMembershipsItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.AddAuxItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.DelAuxItem", bEnabled);
    }
    else if (m_bBrowseFlag) {
      dit_utm.setEnabled("ContextMenu1.ExpandItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.SelectItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.FindItem", bEnabled);
    }
    else {
      dit_utm.setEnabled("ContextMenu1.ExpandItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.FindItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.AddItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.EditAttrItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.DeleteItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.ManageMemberItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.ManageMembershipsItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.CopyItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.EditACLItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.AddAuxItem", bEnabled);
      dit_utm.setEnabled("ContextMenu1.DelAuxItem", bEnabled);
    }
  }

  /*-------------------------------------------------------------------*/
  /** ************** Refresh Cache ********************************** */
  /*-------------------------------------------------------------------*/
  /*-------------------------------------------------------------------*/
  /*
   * after adding/copying an object see if it is necessary to refresh the cache and/or the UI a 2-step process: (1)
   * check if the cache should be refreshed, in case of yes then (2) check if some new rows should be added on the UI
   */
  /*-------------------------------------------------------------------*/
  private void refreshCacheAfterAdd(String szDN, int iIndex) {
    Name tmpName = null;
    try {
      // The DN is reparsed so that its string form matches the keys of m_mapDITElements.
      tmpName = m_ldapParser.parse(szDN);
      szDN = tmpName.toString();
    }
    catch (NamingException ne) {
    }
    // check if added new suffix
    if (!getLocation().equalsIgnoreCase(m_serverName.toString())) {
      DITElement tmpElement;
      boolean bCacheRefresh = false;

      if ((m_mapDITElements != null) && (m_mapDITElements.containsKey(szDN))) {
        tmpElement = (DITElement) m_mapDITElements.get(szDN);

        if (tmpElement == null) {
          bCacheRefresh = true;
        }
        else {
          if (tmpElement.numEntries() == 0) {
            bCacheRefresh = true;
          }
          else {
            tmpElement.clear();
            try {
              // refresh the cache
              tmpElement.fetchEntries(true, m_constraints, null);

              // get the operation's node location
              if (!m_szLocation.equalsIgnoreCase(szDN)) {
                // When the new entry lies under another location, the row remembered for that
                // element is used instead of the caller's row.
                iIndex = tmpElement.getCurrentRow();
              }

              // get number of new pages to be loaded
              int iPages = iIndex / DEFAULT_ROWS_PER_PAGE;

              // check if new pages should be added
              if (iPages > 0) {
                for (int i = 1; i <= iPages; i++) {
                  tmpElement.fetchEntries(false, m_constraints, null);
                }
              }
            }
            catch (SizeLimitExceededException sle) {
              publishSizeLimitError(sle);
            }
            catch (NamingException ne) {
            }
          }
        }
      }
      else {
        bCacheRefresh = true;
      }

      // With no cached entries for the new DN, only its row in the containing element is
      // refreshed; removing the last component of the parsed name gives the DN looked up as that
      // element.
      if (bCacheRefresh) {
        // get the parent dn of the object
        tmpElement = null;
        tmpName = null;

        try {
          tmpName = m_ldapParser.parse(szDN);
          if (tmpName.size() > 0)
            tmpName.remove(tmpName.size() - 1);
        }
        catch (NamingException ne) {
        }
        String szParentDN = tmpName.toString();

        try {
          // update parent
          if (m_mapDITElements.containsKey(szParentDN)) {
            tmpElement = (DITElement) m_mapDITElements.get(szParentDN);
            // The row is located by DN within the current page; -1 means it is not on the page.
            iIndex = tmpElement.getIndex(szDN, m_iCurrentPage);
            if (iIndex != -1)
              tmpElement.updateDITRow(iIndex);
          }
        }
        catch (NamingException ne) {
        }
      }
    }
    else {
      // recreate the list of suffixes
      fillSuffixes(true);
    }
  }

}
