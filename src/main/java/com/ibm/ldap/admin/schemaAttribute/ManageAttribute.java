package com.ibm.ldap.admin.schemaAttribute;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSLDAPConnect.IDSLDAPConnect;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.AttributeContainerNode;
import com.ibm.ldap.admin.dirEntry.AttributeDefNode;
import com.ibm.ldap.admin.dirEntry.AttributeNode;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.ObjectclassesContainerNode;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.ServerNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.admin.utils.LDAPUtilities;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.ColumnStringFilterDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TableSearchDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskDefinitionException;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class ManageAttribute implements DataBean, TaskActionListener
{
	
	//used for search & sort
	Vector originalVec = new Vector();
	Vector masterVec = new Vector();
	Vector activeVec = new Vector();
	
	 SchemaDnNode schDnNode;
	 UserContext b_uc; 
	 UserTaskManager b_utm;   
	 ServerNode srvNode;
	 AttributeContainerNode attConNode;
	 int size = 0;   
	
        
	private ItemDescriptor[][] m_idtbl_data;
        
	private ColumnDescriptor[] m_cdtbl_dataStructure;
    
	private int[] m_itbl_dataSelection;
	
	//key to column name
	private String sortOn = null;
        private IDSStatusManager statman;
          private IDSUserManagement  userMgmt;
		  private IDSSchemaDataManager schemaManager;
       private IDSServerInfo IDSServer;
          private UtResourceLoader resLoader ;
          private UtResourceLoader resLoader1 ;
          private UtResourceLoader orderResLoader;
		  private String strTaskName;
	private Hashtable myHashtable ;
	private boolean descending = false;
	private LDAPServer ldapServer=null;
	private IDSLDAPConnect ldapCon=null;
	private int pageNo = 1;
	private Vector sortedVec = null;
	private Locale locale;
	private UtResourceLoader     msgLoader;
	String order=null;
	ObjectclassesContainerNode objContNode = null; 
	Vector tmpVec = null;
	Vector tmpVecFilter = null;
	ItemDescriptor[][] items;
	
	int rowCount = 0;
	boolean updated = false;
	AddAttributePanel attrPanel;

	private Vector vecFilteredRows = null;
	
	// ***************************************************************
	// * Saved filter description
	// ***************************************************************
	private ColumnFilterDescriptor[] m_cfdtbl_data;
	private TableSearchDescriptor    m_tsdtbl_data;
	private TableSearchDescriptor old_search_des;
	private ColumnSortDescriptor[] m_csdtbl_data;

	private String[] m_sObjClass;
	private ItemDescriptor[] m_idObjClass;

	private Vector m_idLarListFiltered = new Vector();

	// ***************************************************************
	// * Column Header Descriptions
	// ***************************************************************
	ColumnDescriptor[] colDescs;

	private int numDefaultColumns   = 4;
	private boolean  m_filterActive    = false;

	private boolean m_sortInitially      = true;
	private boolean m_sortActive         = false;
	
	private Vector  objectClassesRows;

    private boolean m_largeTableSearchActive = false;
    protected int    columnIndex = -1;
    protected boolean searchForward = true;
    protected int    index = 0;
    protected int    numOfColumns = 0;
    private   int    startIndex = 0;
    private   int    endIndex = 0;
    private   int    searchStartIndex = 0;
    private   int    searchEndIndex = 0;
	private int start = 0;
	
	 public ManageAttribute ()
	 {
		
	 }
	 
	 public ManageAttribute(ServerNode srvNode)
	 {
		this.srvNode = srvNode;
		sortedVec = new Vector();
		
	 }	 
	public void setUserContext(UserContext b_uc)
	{
		this.b_uc = b_uc;
	}	
	
	public UserContext getUserContext()
	{
		return  b_uc;
	}
	
	public void setUserTaskManager(UserTaskManager b_utm)
	{
		this.b_utm = b_utm;
	}
	
	public UserTaskManager getUserTaskManager()
	{
		return b_utm;
	}
	
	 public void setApplicationParms(Hashtable myHashtable)
	 {
	 	 this.myHashtable = myHashtable;
	 }
	 
	 public Hashtable getApplicationParms()
	 {
	 	 return this.myHashtable;
	 }
  
	
	 public void setObjClassSelection( String objClass[])throws IllegalUserDataException
	{
		this.m_sObjClass = objClass;
	}
	 
	                                                                          
	                                                                          
	public String[] getObjClassSelection() 
	{
		return this.m_sObjClass;
	}
	
	 public ItemDescriptor[] getObjClassList()
	 {
		 return this.m_idObjClass;
	 }
	 
	 
	 /**
	  * Criteria identical to the current ones leave the rows alone. When a sort is removed, rows
	  * return to load order and the active filter is applied again. The selection is cleared
	  * whenever rows are redone.
	  */
	 public void settbl_dataSortCriteria(ColumnSortDescriptor[] sortCriteria) {

		// * Do not do anything if these sort descriptors are identical
		// * to current criteria
		// ***********************************************************************
		boolean changed = true;
		boolean removingSort = false;

		if (areIdenticalSorts(sortCriteria,m_csdtbl_data)) { 
			changed = false;
		}

		else if (m_csdtbl_data != null && sortCriteria == null) { // sort removed
			removingSort = true;
		}

		m_csdtbl_data = sortCriteria;

		// ***********************************************************************
		// * Only do sort & update if the sort criteria has changed
		// ***********************************************************************
		if (changed == true) {
			if (removingSort) {
				// Only originalVec keeps the unsorted order. Restoring it also drops any
				// filtering, hence the refilter below.
				masterVec = (Vector) originalVec.clone();
				
				// * Sort was just removed ==> reapply the filter
				// * Note!!!  Currently filter/sort order is not maintained
				// ********************************************************
				if (m_filterActive) {
					filter();
				}
			}			

			sort();
			m_itbl_dataSelection = null;
		}	

		// m_sortActive follows the new criteria even when they are unchanged; an empty array
		// counts as no sort.
		if (sortCriteria != null && sortCriteria.length > 0) {
			m_sortActive = true;		
		}
		else {
			m_sortActive = false;
		}	
	}

	/**
	* Return the current sort criteria for the table data.
	* 
	* @return      the current ColumnSortDescriptor array by
	*                 which the table data is sorted.
	*/
	public ColumnSortDescriptor[] gettbl_dataSortCriteria() {

		return m_csdtbl_data;  

	}



	/**
	* Store the provided search description for the table data.
	* 
	* @param  searchDescription   description for the search 
	*/
	public void settbl_dataSearchCriteria(TableSearchDescriptor 
                                                  searchDescription) {

	  // Keeps the previous descriptor before replacing it.
	  old_search_des = m_tsdtbl_data;

		m_largeTableSearchActive = true;

		m_tsdtbl_data = searchDescription;

	}                                                  

	// Returns true if value does not match searchText in the current search mode
	public boolean strCompare(String value, String searchText){
		boolean exactB = false;
		boolean exact = false;
		int exactI = 0;
		boolean conB = false;
		boolean con = false;
		int conI = 0;
		boolean staB = false;
		boolean sta = false;
		int staI = 0;
		boolean enB = false;
		boolean en = false;
		int enI = 0;
		// A match location outside 0 to 3 leaves every flag at 0, so the string counts as not
		// matching. A null value, or any exception such as a null searchText, gives the same result.
		int match = m_tsdtbl_data.getMatchLocation();
		boolean casec = m_tsdtbl_data.isMatchCase();

		try {
			if ( value == null ) {
				conI = enI = staI = exactI = 0;
			}
			else {
				if ( false == casec ) {
                                   //convert everything to lower case letters
					exactB = searchText.equalsIgnoreCase(value);
					// Both sides are lower-cased with the locale set in load(); exact mode uses
					// equalsIgnoreCase instead.
					conB = value.toLowerCase(locale).indexOf(searchText.toLowerCase(locale)) != -1;
					staB = value.toLowerCase(locale).startsWith(searchText.toLowerCase(locale));
					enB = value.toLowerCase(locale).endsWith(searchText.toLowerCase(locale));
				}
				else {
					exact = searchText.equals(value);
					con = value.indexOf(searchText) != -1;
					sta = value.startsWith(searchText);
					en = value.endsWith(searchText);
				}
				switch ( match ) {
				case 0 : // exact
					exactI = (exactB | exact) ? 1 : 0;
					break;
				case 1 : // contains
					conI = (conB | con) ? 1 : 0;
					break;
				case 2 : // starts with
					staI = (staB | sta) ? 1 : 0;
					break;
				case 3 : // ends with
					enI = (enB | en) ? 1 : 0;
					break;
				}
			}
		} catch ( Exception e ) {
			conI = enI = staI = exactI = 0;
		}

		return (exactI | conI | staI | enI) == 0;
	}

	/**
	 * Maps the first search column name, Column5 to Column8, to 0 to 3. A null array, an empty
	 * array or any other name gives -1, meaning all columns.
	 */
	public int getColumnIndex(String[] columnName)
	{
		int index = -1;
		
		try
		{
			if(columnName != null)
			{	
				if(columnName[0].equalsIgnoreCase("Column5"))
				{
					index = 0;
				} 
				else if(columnName[0].equalsIgnoreCase("Column6"))
				{
					index = 1;
				} 
				else if(columnName[0].equalsIgnoreCase("Column7"))
				{
					index = 2;
				} 
				else if(columnName[0].equalsIgnoreCase("Column8"))
				{
					index = 3;
				} 
		
				if (index < -1)  // * just in case corresponding column index not found
				{
					index = -1;  // * -1 implies all columns
				}
			}
		}
		catch(java.lang.ArrayIndexOutOfBoundsException arboundse)
		{
			index = -1;
		}
		
		return index;

	}
	
	  /**
     * Finds the next matching entry for the current search text in the table
     * data &amp; returns the index of this value in the table data.
     * <p>
     * The starting point and search direction (forward or backward) 
     * are specified as parameters.
     * 
     * @param startAt        the search starting point
     * @param searchForward  the direction: true=forward, false=backward
     * @return int   the index of the next matching entry in the table 
     *               data, or -1 if such entry does not exist
     * @see #gettbl_dataRowAt
     */
    public int gettbl_dataNextSearchResult(int startAt, boolean searchForward) {
	// Uses the text of the stored descriptor, so settbl_dataSearchCriteria must have run first.
	return getNextMatchingEntryForFind(startAt, searchForward, m_tsdtbl_data.getText());
    }

	 /**
	  * Any change restarts from originalVec, which is unfiltered and in load order, then filters
	  * and reapplies an active sort, because the clone loses both.
	  */
	 public void settbl_dataFilterCriteria(ColumnFilterDescriptor[] 
                                                    filterCriteria) {

		// *  Do not do anything if these filter descriptors are identical
		// *  to current filter criteria

		boolean changed = true;

		if (areIdenticalFilters(filterCriteria,m_cfdtbl_data)) { 
			changed = false;
		}

		m_cfdtbl_data = filterCriteria;		

		// *  Only do filter & update if the filter criteria has changed
		// *
		// *  Note!!!  Currently filter/sort order is not maintained
		// *******************************************************************
		if (changed == true) {

			masterVec = (Vector) originalVec.clone();
			
			filter();

			if (m_sortActive) {
				sort();
			}	

			m_itbl_dataSelection = null;
		}

		if (filterCriteria != null && filterCriteria.length > 0) {
			m_filterActive = true;
		}
		else {
			m_filterActive = false;
		}
	}

	/** * Return the current filter criteria for the table data.
	 * 
	 * @return      the current ColumnFilterDescriptor array corresponding to the
	 *                 filter criteria currently applied to the table data.
	 */
	public ColumnFilterDescriptor[] gettbl_dataFilterCriteria() {

		return m_cfdtbl_data;
	}


	/**
	 * 
	 * @return      The number of rows of table data after filtering 
	 *                 criteria have been applied to the original table date.
	 */
	public int gettbl_dataFilteredRowCount() {  

		
		return masterVec.size();
	}


	public ColumnDescriptor[] gettbl_dataRowStructure() {
	
		return new ColumnDescriptor[0]; 
	}

	
	public int gettbl_dataRowStatus() {
		return 3;
	}


	public int gettbl_dataRowCount() {
		return masterVec.size();
	}

	
	/**
	 * Builds the page of rows the table asks for. The count is clipped at the end of masterVec:
	 * with 45 rows, startRow 40 and numRows 20 give 5 rows. Item ids carry the absolute row
	 * number, for example name42.
	 */
	public void settbl_dataRowsToBeRetrieved(int startRow, int numRows) 
	{
		start = startRow;
		int rowsOnPage;

		int vecRows = masterVec.size();
		if (startRow+numRows <= vecRows) {
			rowsOnPage = numRows;
		}
		else {
			rowsOnPage = vecRows - startRow;
		}			

		this.m_idtbl_data = new ItemDescriptor[rowsOnPage][];
		
		int row = 0;
		while (row < rowsOnPage) {
			m_idtbl_data[row] = new ItemDescriptor[4];
			
			AttributeDefNode attNode = (AttributeDefNode)((Object[])masterVec.elementAt(startRow+row))[0];

			m_idtbl_data[row][0] = new ItemDescriptor("name"+(startRow+row),attNode.getGUIName());
			
			m_idtbl_data[row][1] = new ItemDescriptor("syntax"+(startRow+row),attNode.getSyntax());
			if(attNode.isMultivalued())
			{
				m_idtbl_data[row][2] = new ItemDescriptor("multivalue"+(startRow+row),resLoader1.format("STR_TRUE"));
			} else {
				m_idtbl_data[row][2] = new ItemDescriptor("multivalue"+(startRow+row), resLoader1.format("STR_FALSE"));
			}
			// The object class cell starts empty; its choices are added in gettbl_dataSelection.
			m_idtbl_data[row][3] = new ItemDescriptor("assoc"+(startRow+row),null);
			
			row++;
		} //while
		
	}


	/**
	 * Return the <code>ItemDescriptor</code> array
	 * given the specified row number in the table data.
	 *
	 * @param  int     row number of the ItemDescriptor array
	 * @return ItemDescriptor  array
	 *                   given the specified row number in the table data.
	 */
	public ItemDescriptor[] gettbl_dataRowAt(int row) {	
		// The page array is indexed by row modulo 20, so a page must hold at most 20 rows and
		// begin at a multiple of 20. For example, row 45 reads slot 5 of the page that starts at
		// 40.
		return m_idtbl_data[row%20];
	}

	/**
	 * Set the <code>ItemDescriptor</code> array
	 * given the specified row number in the table data.
	 * 
	 * @param  int                     row number of the ItemDescriptor array
	 * @param  ItemDescriptors[]       array
	 *                                 given the specified row number in the table data.
	 * @exception IllegalUserDataException if the data
	 *                               in the associated fields are invalid
	 */                                                                          
	public void settbl_dataRowAt(int row, ItemDescriptor[] rowDescs) 
		throws com.ibm.ui.framework.IllegalUserDataException {
	}

	/**
	 * Return the current selected rows of the <code>tbl_data</code>
	 * table element.
	 * 
	 * @return      the current selected rows 
	 */
	public int[] gettbl_dataSelection() 
	{

	// Side effect: fills the assoc cell choices of each retrieved row with its object class names,
	// using the same absolute row ids as settbl_dataRowsToBeRetrieved.
	for(int i=0;i<m_idtbl_data.length;i++)
	{
		try{
		Vector clsVec = (Vector)((Object[])masterVec.elementAt(i+start))[1];
		for(int j=0;j<clsVec.size();j++)
		{
			b_utm.addValidValue("assoc"+(i+start),null,new ValueDescriptor(null,clsVec.elementAt(j).toString()));
		}
		}catch(TaskDefinitionException e){IDSTrace.logError(e);}
		
	}

		return m_itbl_dataSelection;
	 	 
	}

	/**
	 * Set the <code>tbl_data</code> selections to the given paramter.
	 * @param  int[]  rows to be selected  
	 * @exception IllegalUserDataException if the data
	 *               in the associated fields are invalid
	 */
	public void settbl_dataSelection(int[] selectedRows) 
		throws com.ibm.ui.framework.IllegalUserDataException {

		m_itbl_dataSelection = selectedRows;

	}

	public void setTaskName( String taskName )
	{
		strTaskName = taskName;
	}
	// methods of DataBean
	public Capabilities getCapabilities() 
	{ return null; }
	

	public void verifyChanges() throws IllegalUserDataException 
	{}
	
	
	public void save() 
	{}
	
	
	/**
	 * The user context must already be set, because the locale and message loader come from it,
	 * and strCompare lower-cases with this locale.
	 */
	public void load() 
	{
		this.m_sObjClass = new String[0];
		
		this.m_idObjClass = new ItemDescriptor[20];
		this.m_idtbl_data = new ItemDescriptor[0][4];
		
		this.m_cdtbl_dataStructure = new ColumnDescriptor[0];
		
		this.m_itbl_dataSelection = new int[0];
		locale=b_uc.getLocale();
		 msgLoader=new UtResourceLoader(
			"com.ibm.ldap.admin.schemaAttribute.message",locale);


	}
	
			/**
			 * Returns 0 when connected, 2 when connected but the server is in safe mode, and 1
			 * when no directory context was obtained. On 1, srvNode and ldapCon keep their earlier
			 * values.
			 */
			private int serverLogon()
			{
				int retVal = 1;
					IDSUserManagement userManagement 	= (IDSUserManagement)b_uc.getUserObject();
					IDSUser idsUser 		= (IDSUser)userManagement.getObject("IDSUser");
					IDSServersInfo servInfo = (IDSServersInfo)userManagement.getObject("IDSServersInfo");
					schemaManager = (IDSSchemaDataManager)userManagement.getObject("IDSSchemaDataManager");
					IDSServer = servInfo.getServer(idsUser.getServerName());
					ldapServer=new LDAPServer(idsUser,IDSServer,b_uc.getLocale());
					if(ldapServer.getDirCtx()!=null)
					{
						srvNode = new ServerNode(ldapServer,IDSServer,schemaManager);
						objContNode = srvNode.getSchemaNode().getObjectClassNode();
						ldapCon=ldapServer.getLDAPConnect();
						if(ldapCon.isSafeMode()==1)
						{
							retVal = 2;
						} else {
							retVal = 0;
						}
					} else {
						IDSTrace.logError("Error: cannot connect to LDAP Server");
					}
					return retVal;
			}
 	 public void initBean()
	 {
		 int retVal = 0;
		resLoader=new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage",b_uc.getLocale());
		resLoader1=new UtResourceLoader("com.ibm.ldap.console_nls.IDSConsoleProp",b_uc.getLocale());
		orderResLoader=new UtResourceLoader("com.ibm.ldap.admin.schemaAttribute.AttributeSchemaPanel",b_uc.getLocale());
                userMgmt =(IDSUserManagement)b_uc.getUserObject();
        statman	= (IDSStatusManager)userMgmt.getObject("IDSStatusManager");
				statman.putReady(strTaskName,"");
				
		tmpVec = new Vector();
		tmpVecFilter = new Vector();
		vecFilteredRows = new Vector();
		m_idLarListFiltered = new Vector();
		try
		{
			// serverLogon returns 0 when connected, 1 when there is no directory context, and 2
			// when the server is in safe mode.
			retVal = serverLogon();
			if(retVal != 0)
			{
				throw new DMTException();
			}
		}
		catch(DMTException e)
		{
			// No connection: report, log and rethrow so the task does not continue.
			if(retVal==1)
			{
				statman.putErrorCompletion(strTaskName,resLoader.format("STR_SERVER_CONNECT_ERROR"));
				IDSTrace.logError("Error in ManageAttribute Cannot connect to server");
				throw new DMTException();
			} else 
			if(retVal==2)
			{
				// Safe mode keeps the task open but disables every context menu action.
				statman.putWarningCompletion(strTaskName,resLoader1.format("STATUS_MSG_SERVER_CFG_MODE"));
				IDSTrace.logError("Server is running in config mode so not all operations are available.");
				b_utm.setEnabled("ContextMenu1.AddItem", false);
				b_utm.setEnabled("ContextMenu1.EditItem", false);
				b_utm.setEnabled("ContextMenu1.CopyItem", false);
				b_utm.setEnabled("ContextMenu1.DeleteItem", false);
				b_utm.setEnabled("ContextMenu1.ViewItem", false);
			}
		}
		
		schDnNode = srvNode.getSchemaNode();		
              
		// An empty array, not null, so that a later null criteria is treated as a removed sort.
		if(m_sortInitially == true)
		{	
			m_csdtbl_data = new ColumnSortDescriptor[0];	
		}		

	
	   this.fetchData();
		
	}



	/**
	 * Reloads the attribute list and resets masterVec to the full list in load order, unfiltered
	 * and unsorted, so callers must reapply sort and filter. With no schema node it returns and
	 * changes nothing.
	 */
	void fetchData() throws DMTException
	{
		schDnNode = srvNode.getSchemaNode();
		if(schDnNode == null)
		{
		   return;
		}
		attConNode = schDnNode.getAttributeNodes();	
		
		LDAPUtilities.init();

		// Cloned so populateObjectClasses can overwrite elements without changing the container's
		// own vector.
		originalVec = (Vector)attConNode.getAlphaNodes().clone();
		items = new ItemDescriptor[masterVec.size()][4];
		
		populateObjectClasses();
		// Copied after populateObjectClasses so that masterVec rows are already node and class
		// pairs.
		masterVec = (Vector) originalVec.clone();
	}

	/**
	 * Call Add Attribute panel
	 */
	void addClicked()
	{
		
		int[] selRowsVec = null;
		String selStr = new String();
		
		selRowsVec = b_utm.getSelectedRows("tbl_data");
		if(selRowsVec.length > 0)
		{
			selStr = getSelected();		
		}
		attrPanel = new AddAttributePanel(b_utm,srvNode,selStr);		
		attrPanel.setUserContext(b_uc);
		attrPanel.setApplicationParms(	myHashtable);
		attrPanel.init();	
		try{
			// Reload after the panel's init() returns, then reapply sort and filter, because
			// fetchData resets masterVec to the full list.
			this.fetchData();
			if(m_sortActive)
			{
				sort();
			}
			if(m_filterActive)
			{
				filter();
			}
			updated =true;
			b_utm.refreshAllElements();	
		}catch(DMTException e){
		  statman.putErrorCompletion(strTaskName,resLoader.format("STR_SERVER_CONNECT_ERROR"));
		  IDSTrace.logError("Error in ManageAttribute.add Cannot connect to server");

		}			
		
	}

	/**
	 * deleteClicked takes 0, the first button, as OK; Cancel is passed as the default button.
	 */
	public int getConfirmation( String toDelete )
	{	
		int result = 1;
		String []parmList = new String[1];
		parmList[0] = toDelete;
	
		String [] buttonLabels = new String[2];
		buttonLabels[0] = resLoader.format("STRING_OK");   // Yes
		buttonLabels[1] = resLoader.format("STRING_CANCEL");  // No
	
		result = new TaskMessage(b_utm, resLoader.format("DELETE_CONFIRM",  parmList),4,buttonLabels,
								  buttonLabels[1]).invoke();	
		return result;

	}

	
	/**
	 * listen to the Delete clicked event.
	 */
	void deleteClicked()
	{		
		int[] selectedRowsVec = b_utm.getSelectedRows("tbl_data");

			if(selectedRowsVec.length>0) {
			String objStr=getSelected();
			AttributeDefNode deleteNode=null;

			int yesno = getConfirmation(objStr);

			if(yesno == 0) 
			{

				// The name is looked up again in the schema. A null result is only logged, and the
				// list is still reloaded.
				deleteNode=schDnNode.getAttributeDefNode(objStr);

				if(deleteNode!=null) 
				{
					srvNode.deleteSchemaEntry(deleteNode,b_utm);
					

					m_itbl_dataSelection = null;
				}
				else 
				{
					IDSTrace.logInformation("DelNode null");
				}

				try
				{
					
					this.fetchData();
				
					if(m_sortActive)
					{
						sort();
					}
					if(m_filterActive)
					{
						filter();
					}
					b_utm.refreshAllElements();	

				} catch (TaskDefinitionException e) {
					IDSTrace.logError(e);
				} catch (DMTException e) {
					  statman.putErrorCompletion(strTaskName,resLoader.format("STR_SERVER_CONNECT_ERROR"));
				  IDSTrace.logError("Error in ManageAttribute Cannot connect to server");
				}
			}
		}
		else 
		{
			TaskMessage tm =  new TaskMessage(b_utm,msgLoader.format("SELECT_ENTRY"),2 );
			tm.invoke();
		}
	}
	

	
	/**
	 * Call edit schema panel
	 */
	void editClicked()
	{
		try
		{
   		int[] row = b_utm.getSelectedRows("tbl_data");
		m_itbl_dataSelection = row;
   
		if(row.length>0)
		{
			String selStr=getSelected();
			EditAttributePanel attrPanel = new EditAttributePanel(b_utm,srvNode,selStr);
			attrPanel.setApplicationParms(myHashtable);
			attrPanel.setUserContext(b_uc);
			attrPanel.init();
			
			try
			{
				this.fetchData();
				if(m_sortActive)
				{
					sort();
				}
				if(m_filterActive)
				{
					filter();
				}
				b_utm.refreshAllElements();	
			}catch(DMTException e)
			{
			  statman.putErrorCompletion(strTaskName,resLoader.format("STR_SERVER_CONNECT_ERROR"));
			  IDSTrace.logError("Error in ManageAttribute Cannot connect to server");

			}


		}
		else
		{
			TaskMessage tm =  new TaskMessage(b_utm,msgLoader.format("SELECT_ENTRY"),2 );
			tm.invoke();
		}
		}catch(Exception e)
		{
		IDSTrace.logError(e.getMessage());
		
		}
	}

	
	/**
	 * Call copy schema panel
	 */
	
	void copyClicked()
	{
			int[] row = b_utm.getSelectedRows("tbl_data");	
			m_itbl_dataSelection = row;

			if(row.length>0)
			{
				String selStr=getSelected();
				CopyAttributePanel copyAttrPanel = new CopyAttributePanel(b_utm,srvNode,selStr);
				copyAttrPanel.setUserContext(b_uc);
		 		copyAttrPanel.setApplicationParms(	myHashtable);
				copyAttrPanel.init();
				try 
				{
					this.fetchData();
					if(m_sortActive)
					{
							sort();
					}
						if(m_filterActive)
						{
							filter();
						}
					b_utm.refreshAllElements();	
					
				} catch(DMTException e){
				  statman.putErrorCompletion(strTaskName,resLoader.format("STR_SERVER_CONNECT_ERROR"));
				  IDSTrace.logError("Error in ManageAttribute Cannot connect to server");
				}
			}
			else
			{
				TaskMessage tm =  new TaskMessage(b_utm,msgLoader.format("SELECT_ENTRY"),2 );
				tm.invoke();
			}	
	}

	
	public void viewClicked() 
	{
		int[] row = b_utm.getSelectedRows("tbl_data");	
		String selStr = null;
		if(row.length>0)
		{
		     selStr=getSelected();
	   		 ViewAttributePanel viewPanel = new ViewAttributePanel(srvNode,selStr);
			 viewPanel.setUserContext(b_uc);
			 viewPanel.setParentUTM(b_utm);
	 		 viewPanel.setApplicationParms(	myHashtable);
			 viewPanel.init();
		}
		else
		{
			TaskMessage tm = new TaskMessage(b_utm,msgLoader.format("SELECT_ENTRY"),2 );
			tm.invoke();
		}	 
	}  
	int getCount()
	{
		// Returns 0 both for the first row and when nothing is selected or the lookup fails.
		int selectedRow = 0;
		try{
			int[] row = b_utm.getSelectedRows("tbl_data");
			selectedRow = row[0];
			return selectedRow;

		} catch(TaskDefinitionException e){
			IDSTrace.logError( e );
			return selectedRow;
		}
		catch(ArrayIndexOutOfBoundsException e){
			IDSTrace.logError( e );
			return selectedRow;
		}	
		
	}

	/* Get the value selected by user */
	public String getSelected()
	{
		// Uses only the first selected row and returns its column 0 title, the attribute name. It
		// returns null if the lookup throws TaskDefinitionException, and an empty selection throws
		// ArrayIndexOutOfBoundsException out of this method.
		int[] row = null;
		String selected = null;
		try{
			row = b_utm.getSelectedRows("tbl_data");
			ItemDescriptor[] idAttrib = b_utm.getRow("tbl_data", row[0]);
			selected = idAttrib[0].getTitle(); 

	   } catch(TaskDefinitionException e){
			IDSTrace.logError( e );    
	   }	
	   return selected; 
	}

	public void actionPerformed(TaskActionEvent tae) 
	{
		String name=tae.getElementName();	
		if( name.equalsIgnoreCase("ContextMenu1.AddItem") )
		{
                        addClicked();
		}	
		else if( name.equalsIgnoreCase("ContextMenu1.DeleteItem") )
		{
			deleteClicked();
		}
		else if( name.equalsIgnoreCase("ContextMenu1.EditItem") )
		{
			editClicked();
		}
		else if( name.equalsIgnoreCase("ContextMenu1.CopyItem") )
		{
			copyClicked();
		}
		else if( name.equalsIgnoreCase("ContextMenu1.ViewItem") )
		{
			viewClicked();
		}					
        
	    if (m_largeTableSearchActive)
	    {
	    }
	}

	String getOrder(String order)
	{
		// Any text other than the Value7 label maps to Descending.
		if(order.equalsIgnoreCase(orderResLoader.format("pnl_test.Value7.VALUE")))
		{
			return "Ascending";
		}
		else
		{
			return "Descending";
		}

	}
	
	String getSortOn(String sort)
	{
		if(sort != null)
		{
			// Any non-null text other than the Value5 label maps to Syntax.
			if(sort.equalsIgnoreCase(orderResLoader.format("pnl_test.Value5.VALUE")))
			{
				return "Attribute";
			}
			else
			{
				return "Syntax";
			}	
		}
		else
		{
			return null;
		}

	}

	
	public void destroyContext()
	{
		// Close failures are only logged and do not stop the caller.
		try{
			if(ldapServer!=null)
 		   {
				ldapServer.close();
 		   }
    		if(ldapCon!=null)
 		   {
  				ldapCon.close();
 		   }
		 }catch(Exception c){IDSTrace.logError("Error: cannot close the context");}
	}

	// sort vector 
	
    private void sort() 
	{	
		 try
	    { 
			
			ColumnSortDescriptor[] sortCriteria = m_csdtbl_data;

			if(sortCriteria != null && 
			            sortCriteria.length > 0) {
			
							 // masterVec rows are node and class pairs, and the comparator reads
							 // only the node. Criteria are tried in order until one differs, so
							 // later criteria only break ties.
							 Collections.sort(masterVec, new Comparator()
								  {
									  public int compare(Object o1, Object o2)
									  {				  
										  int returnValue = 0;

										  AttributeDefNode s1 = (AttributeDefNode)((Object[])o1)[0];
										  
										  AttributeDefNode s2 = (AttributeDefNode)((Object[])o2)[0];
										
										  // Evaluate each sort criteria successively until the
										  //   returnValue is no longer '0'
										  // *************************************************************
										  int i = 0;
										  while( i<sortCriteria.length && returnValue==0) {

												// * First determine exact ColumnDescriptor of sort element
												// ***********************************************************
												int columnIndex = -1;
												if(sortCriteria[i].getColumnName().equalsIgnoreCase("Column5"))
												{
													columnIndex = 0;
												} 
												else if(sortCriteria[i].getColumnName().equalsIgnoreCase("Column6"))
												{
													columnIndex = 1;
												} 
												else if(sortCriteria[i].getColumnName().equalsIgnoreCase("Column7"))
												{
													columnIndex = 2;
												} 
												else if(sortCriteria[i].getColumnName().equalsIgnoreCase("Column8"))
												{
													columnIndex = 3;
												} 

												// Column8, the object classes, has no ordering here
												// and always compares equal.
												if (columnIndex == 0)  {

													String a = s1.getGUIName();   // names are rows 0 in each vector
													String b = s2.getGUIName();
													returnValue = a.compareToIgnoreCase(b);
												}

												if (columnIndex == 1)  {
													String a = s1.getSyntax();
													String b = s2.getSyntax();
													returnValue = a.compareToIgnoreCase(b);
												}

												if (columnIndex == 2)  {
													// Multivalued rows sort by their localized true or
													// false label, so the order depends on the locale's
													// wording.
													String a = s1.isMultivalued()? resLoader1.format("STR_TRUE"):resLoader1.format("STR_FALSE");
													String b = s2.isMultivalued()? resLoader1.format("STR_TRUE"):resLoader1.format("STR_FALSE");
													returnValue = a.compareToIgnoreCase(b);
												}

												// * Reverse order if specified by criteria
												if ( ! sortCriteria[i].isAscending()) {
												    returnValue = -1 * returnValue;
												}

												i++;

										  }  // while


										return returnValue;
									  }

									  public boolean equals(Object o2)
									  {
											return equals(o2);
									  }
								 });	  
			
			}

	    }
	    catch( Exception e ) 
	   {
		    e.printStackTrace();
	   }
	}
	
	/**
	 * Sorts a vector of bare AttributeDefNode objects, not the node and class pairs in masterVec,
	 * using the current sort criteria. Names compare by getName rather than the GUI name.
	 */
	private void sortAttrDefNodes(Vector nodeVec)
	{
		 try
		 {
			 ColumnSortDescriptor[] sortCriteria = m_csdtbl_data;

			 if(sortCriteria != null && sortCriteria.length > 0)
			 {
				Collections.sort(nodeVec,new Comparator()
				{
				 public int compare(Object o1, Object o2)
				 {  
					int returnValue = 0;
         
		  			AttributeDefNode s1 = (AttributeDefNode)o1;
					AttributeDefNode s2 = (AttributeDefNode)o2;
                
					// Evaluate each sort criteria successively until the 
					//    returnValue is no longer '0'
					// *************************************************************
					int i = 0;
					while( i<sortCriteria.length && returnValue==0) 
					{
						// * First determine exact ColumnDescriptor of sort element
						int columnIndex = -1;
						if(sortCriteria[i].getColumnName().equalsIgnoreCase("Column5"))
						{
							columnIndex = 0;
						} 
						else if(sortCriteria[i].getColumnName().equalsIgnoreCase("Column6"))
						{
							columnIndex = 1;
						} 
						else if(sortCriteria[i].getColumnName().equalsIgnoreCase("Column7"))
						{
							columnIndex = 2;
						} 
						else if(sortCriteria[i].getColumnName().equalsIgnoreCase("Column8"))
						{
							columnIndex = 3;
						}

						if (columnIndex == 0) 
						{
							String a = s1.getName();
							String b = s2.getName();
							returnValue = a.compareToIgnoreCase(b);
						}
	                             
						if (columnIndex == 1)  
						{
							String a = s1.getSyntax();
							String b = s2.getSyntax();
							returnValue = a.compareToIgnoreCase(b);
						}
	                           
						if (columnIndex == 2)  
						{
							boolean a = s1.isMultivalued();
							boolean b = s2.isMultivalued();
							if(a==b) returnValue = 0;
							else returnValue = 1;
						}                      

						// * Reverse order if specified by criteria
						if ( ! sortCriteria[i].isAscending()) 
                        {
							returnValue = -1 * returnValue;
                        }
						i++;
					}  // while
					return returnValue;
				 }                                 
				 public boolean equals(Object o2)
				 {
					return equals(o2);
				 }
				});	
			}			 
		}
		catch( Exception e ) 
		{
			e.printStackTrace();
		}		
	}

	//Filter vector
	private void filter() 
	{
		// Each criterion removes rows from masterVec in turn, so a row survives only if it passes
		// every criterion. Repeated calls without resetting masterVec from originalVec only narrow
		// it further.
		try
		{
			ColumnFilterDescriptor[] filterCriteria = m_cfdtbl_data;

			//
			// Apply filter to table data
			//--------------------------------------------
			if (filterCriteria != null && filterCriteria.length > 0) 
			{


				int i = 0;

				while (i < m_cfdtbl_data.length)
				{
					// Rows are scanned from the end so removals do not shift rows still to be
					// checked.
					int index = masterVec.size()-1;
					while (index > -1)  
					{
						AttributeDefNode attrNode = (AttributeDefNode)((Object[])masterVec.elementAt(index))[0];

						
                       
					int columnIndex = -1;

					if(m_cfdtbl_data[i].getColumnName().equalsIgnoreCase("Column5"))
					{
					   columnIndex = 0;
					} 
					else if(m_cfdtbl_data[i].getColumnName().equalsIgnoreCase("Column6"))
					{
					   columnIndex = 1;
					} 
					else if(m_cfdtbl_data[i].getColumnName().equalsIgnoreCase("Column7"))
					{
					   columnIndex = 2;
					} 
					else if(m_cfdtbl_data[i].getColumnName().equalsIgnoreCase("Column8"))
					{
					   columnIndex = 3;
					} 
					
					if(columnIndex != 3)
					{

						// Names, syntaxes and multivalued flags take up one column each
						// *******************************************************************************
						String cellValue = "";
					   
						if(columnIndex == 0)
						{
						   cellValue = attrNode.getGUIName();
						}
						else if (columnIndex == 1)
						{
						   cellValue = attrNode.getSyntax();
						}
						else if (columnIndex == 2)
						{
						   cellValue = attrNode.isMultivalued()? resLoader1.format("STR_TRUE") :  
															resLoader1.format("STR_FALSE");     
											 
						}
						
						
                        // Only string filter descriptors are applied; a descriptor of any other
                        // type keeps every row.
                        if((m_cfdtbl_data[i]) instanceof ColumnStringFilterDescriptor)
						{                                                                                         
						    ColumnStringFilterDescriptor csfd = (ColumnStringFilterDescriptor) (m_cfdtbl_data[i]);
							if ( ! csfd.matches(cellValue))
							{  // row does not meet one of the filter criteria
							   // remove the row from the table data
								   
							   masterVec.removeElementAt(index);
							 }
						} 
					   
					}	
					else
					{
							// Object class column: remove is set when some class matches, and in
							// that case the row is kept. A row with no object classes is always
							// dropped.
							Vector columnVec = (Vector)((Object[])masterVec.elementAt(index))[1];	
							boolean remove = false;
						   if((m_cfdtbl_data[i]) instanceof ColumnStringFilterDescriptor)
							{                                                                                         
								ColumnStringFilterDescriptor csfd = (ColumnStringFilterDescriptor) (m_cfdtbl_data[i]);
								int innerIndex = 0;
								while(innerIndex < columnVec.size())
								{
									if(csfd.matches(columnVec.elementAt(innerIndex).toString()))
									{
										remove = true;
										break;
									}
									innerIndex++;
								}

								// keep the row only if one of its object classes matches
								if(!remove)
								{
									masterVec.removeElementAt(index);
								}	
							 } 

					}  //if( columnIndex != 3 ) 
							
					   index--;

				}      // while rows

				i++;

			}          // while filter criteria
		}

		
	}// if filter criteria present
		
		catch(Exception e)
		{  
			IDSTrace.logError(e);
		}

	}


    /************************
     *  Populate the object classes associated
     *  with each attribute
     *  ********************
     */
    private void populateObjectClasses()
    {
        // Replaces each bare AttributeDefNode in originalVec with Object[]{node, names of the
        // object classes listing it as MUST or MAY}. Every row reader casts to that pair, so this
        // must run before masterVec is cloned from originalVec.
        int size = originalVec.size();

        
    		Enumeration e1 = null;
    		boolean match=false;
    		
    		 // Object classes are walked in alphabetized order, so each attribute's class list
    		 // comes out in that order.
    		 Vector objectClassHashtable = LDAPUtilities.alphabetizeHashtable(schDnNode.getObjectClassNode().getObjectClassHashtable()); 
           for (int i=0; i<size;i++)
            {
            
            	Vector vec = new Vector(); 
    		    
                AttributeDefNode attNode = (AttributeDefNode)originalVec.elementAt(i);
                
               
                e1 = objectClassHashtable.elements();
         		
         		while(e1.hasMoreElements()) 
         		{  
         		    match = false;
                    ObjectClassNode objClassNode = (ObjectClassNode)e1.nextElement();
                   
         			Hashtable hashMustAttributes = objClassNode.getMustAttributes();
         			
         			if(hashMustAttributes != null)
         			{
         				Enumeration eM = hashMustAttributes.elements();
         				while(eM.hasMoreElements()) 
         				{ 
         					AttributeNode listedAttr = (AttributeNode)eM.nextElement();
         					
         					// Matching is exact and case-sensitive against the attribute's GUI
         					// name; a null GUI name skips the MUST check.
         					if(attNode.getGUIName()!= null && attNode.getGUIName().equals(listedAttr.getID()))
         					{      
         						vec.addElement(objClassNode.toString());
         						match = true;
                                break;
         					}
                           
         				}
         			}
         				

         			if(!match)
         			{
         				Hashtable hashMayAttributes = objClassNode.getMayAttributes();
         				if(hashMayAttributes != null)
             			{
             				Enumeration eM = hashMayAttributes.elements();
 
             				while(eM.hasMoreElements()) 
             				{ 
             					AttributeNode listedAttr = (AttributeNode)eM.nextElement();
             				
             					if(attNode.getGUIName().equals(listedAttr.getID()))
             					{      
             				         vec.addElement(objClassNode.toString());
             					}
                                
             				}
             			}
         			} 
         		} // while object classes

                originalVec.setElementAt(new Object[]{attNode,vec},i);  
            } //for       
    }                               

    
    /**************************************************
     * handles finding the next matching entry in the large table
     * finds either forward or backwards
     * return -1 if not found
     * *****************
     */
    public int getNextMatchingEntryForFind(int startAt, boolean searchForward, String findStr)
    {

	// Finds the next row from startAt, in the given direction, where any searched column matches
	// findStr under the stored search descriptor's mode and case setting.
	boolean match  = true;

	String[] columnNames = m_tsdtbl_data.getColumnNames();

	columnIndex = -1; // index of column to search ... -1 is all columns

	if (columnIndex != -1)
	    numOfColumns = 1;

	try
	{
	    if(columnNames == null)
	    {	
		columnIndex = -1;  // * just in case corresponding column index not found
	    } 
	}
	catch(NullPointerException arboundse)
	{
	    columnIndex = -1;  // * -1 implies all columns
	}

	//
	// Currently, if column index not found, all columns 
	// are searched when find operation requested    
	//---------------------------------------------------
	// This overrides the -1 set above: Column5 to Column8 pick one column, and anything else
	// searches all four.
	columnIndex = getColumnIndex(m_tsdtbl_data.getColumnNames());


	String  str; 

	//
	//  Get the number of columns of the table
	// ***************************************************
	try
	{
	    // numOfColumns is read from the displayed row at searchStartIndex, falling back to 4 when
	    // that row cannot be read.
	    numOfColumns = b_utm.getRow("tbl_data",searchStartIndex).length;
	}
	catch(Exception e)
	{
	    numOfColumns = numDefaultColumns;
	}           

	int row = 0;  // row index to compare

	// A backward search runs down to row 0 inclusive, because the bound -1 is excluded.
	if (searchForward)
	    searchEndIndex = masterVec.size();
	else 
	    searchEndIndex = -1;

	//
	// Search until one match is found
	// *****************************************************
	row = startAt;

	int endRow = searchEndIndex; 

	while ( ((searchForward) && (row < endRow)) ||
		(!(searchForward) && (row > endRow)) ) {

	    // strCompare returns true on a miss, so match == false here means this column hit; the
	    // loop then breaks with row on that row, which is returned. Example: searching forward
	    // from 3 with the first hit on row 7 returns 7, and no hit anywhere leaves match true and
	    // yields -1.
	    AttributeDefNode attrNode = (AttributeDefNode)((Object[])masterVec.elementAt(row))[0];

	    // NAMES,  column index 0
	    if (columnIndex == -1 || columnIndex == 0) {
		str = attrNode.toString();
		match = strCompare(str, findStr);

		if (!match) {
		    break;
		}
	    }
	    if (columnIndex == -1 || columnIndex == 1) {  // SYNTAX
		str = attrNode.getSyntax();

		match = strCompare(str, findStr);

		if (!match) {
		    break;
		}
	    }
	    if (columnIndex == -1 || columnIndex == 2) {  // MULTI-VALUE
		str = attrNode.isMultivalued()? resLoader1.format("STR_TRUE") :  
											resLoader1.format("STR_FALSE");

		match = strCompare(str, findStr);

		if (!match) {
		    break;
		}
	    }
	    if (columnIndex == -1 || columnIndex == 3)  // OBJ-CLASSES
	    {
		Vector clsVec = (Vector)((Object[])masterVec.elementAt(row))[1];
		// Any one object class that matches counts as a hit for the whole row.
		for(int j=0;j<clsVec.size();j++)
		{
		     match = strCompare(clsVec.elementAt(j).toString(),findStr); 
		     if(!match)
		     {
			 break;
		     }
		}
		if (!match) {
		    break;
		}
	    }

	    // Reset before stepping on, so the check after the loop reflects only the row the loop
	    // stopped on.
	    match = true;

	    if (searchForward) {   
		row += 1;
	    }
	    else  {
		row -= 1;
	    }

	}   // ************************ while row

	if (!match) {

	    return row;
	}
	else {
	    return -1;
	}
    }

	 
	 /** 
	  * Compares for identical filter descriptors, regardless of their order.
	  * 
	  * @param f1 ColumnFilterDescriptor[] descriptor for first filter
	  * @param f2 ColumnFilterDescriptor[] descriptor for second filter
	  * 
	  * @return boolean indicating if the filters are identical.
	  */
	 private boolean areIdenticalFilters(ColumnFilterDescriptor[] f1,    
													ColumnFilterDescriptor[] f2) 
	 {
 	 	if (f1 == null && f2==null) { 
  			return true;
  		}
		
		if ((f2 != null && f1 == null) || (f1 != null && f2 == null )) {
			return false;
		}	
		
 	  	if (f1.length != f2.length) {
			return false;
		}

		// Each entry of f1 only has to appear somewhere in f2. With equal lengths, duplicates can
		// therefore make different arrays compare equal, for example {a,a} and {a,b}.
		for(int i = 0; i < f1.length; i++)
		{
		    boolean match = false;

			for(int j = 0; j < f2.length; j++)
			{
				if(f1[i].equals(f2[j]))    
		        {
			 	   match = true;	                		  						
                   break;		                                          
				}
			}
                                
			if(!match)
			{
			        return false;
			}
			
		}	
 	 	return true;
	 }
	
	/**
	 * Compares for an identical sort descriptors.
	 * 
	 * @param f1 ColumnSortDescriptor[] descriptor for first sort
	 * @param f2 ColumnSortDescriptor[] descriptor for second sort
	 *
	 * @return boolean indicating if the sorts are identical.
	 */
	private boolean areIdenticalSorts(ColumnSortDescriptor[] f1,ColumnSortDescriptor[] f2) {

		if (f1 == null && f2==null) {
			return true;
		}
		
		if ((f2 != null && f1 == null) || (f1 != null && f2 == null)) {
			return false;
		}

	 	if (f1.length != f2.length) {
			return false;
		}	
		
		boolean identical = true;
		int i = 0;

		// Position matters here, unlike for filters, because the first descriptor is the primary
		// sort key.
		while (i<f1.length) {

			if (! (f1[i].equals(f2[i]))) {
				identical = false;
				break;
			}

			i++;
		}

		return identical;
	}

	/**
	 * Removes the rows that do not match the search string
	 * from the table data
	 */
	public void findMatchingRows(boolean forward, String findStr )
	{
	    // Keeps a row only if at least one searched column matches findStr. Later columns are
	    // tested only while match is still true, meaning nothing has hit yet.
	    int[] selectedRows = null;     

		selectedRows = b_utm.getSelectedRows("tbl_data");

	    // * Determine which column of data to find in
	    // *********************************************
	    String[] columnNames = m_tsdtbl_data.getColumnNames();

	    columnIndex = -1; // index of column to search ... -1 is all columns

	    if (columnIndex != -1)
		numOfColumns = 1;

	    try
	    {
		if(columnNames == null)
		{	
		    columnIndex = -1;  // * just in case corresponding column index not found
		} 
	    }
	    catch(NullPointerException arboundse)
	    {
		columnIndex = -1;  // * -1 implies all columns
	    }



	    columnIndex = getColumnIndex(columnNames);

	    // Walk from the last row down, so removeElementAt does not shift rows not yet visited.
	    int rowindex = masterVec.size()-1;

	    while (rowindex > -1)   
	    {  
		boolean match = true;
		AttributeDefNode attrNode = (AttributeDefNode)((Object[])masterVec.elementAt(rowindex))[0];

		// * NAME
		// ********
		if (columnIndex == -1 || columnIndex == 0) {
		    String str = attrNode.getGUIName();
		    match = strCompare(str, findStr);	
		}

		// * SYNTAX
		// **********
		if (columnIndex == -1 || columnIndex == 1) {

		    if (match == true) {
			String str = attrNode.getSyntax();
			match = strCompare(str, findStr);
		    }
		}

		// * MULTIVALUED
		// ***************
		if (columnIndex == -1 || columnIndex == 2) {

		    if (match == true) {
			// Multivalued is compared as the plain text true or false from String.valueOf, not the
			// localized labels shown in the column.
			String str = String.valueOf(attrNode.isMultivalued());
			match = strCompare(str, findStr);
		    }
		}

		// * OBJ-CLASSES
		// ***************
		if (columnIndex == -1 || columnIndex == 3) {

		    if (match == true) {

			Vector clsVec = (Vector)((Object[])masterVec.elementAt(rowindex))[1];

			for(int j=0;j<clsVec.size();j++)
			{
			    match = strCompare(clsVec.elementAt(j).toString(),findStr);
			    if(!match) break;
			}

		    }
		}

		// * If no searched column of the row matched,
		// * remove the row from the table data
		// **********************************************

		if (match == true) {

		    // match still true means strCompare reported a miss on every searched column.
		    masterVec.removeElementAt(rowindex);
		}
		rowindex--;
	    }
	}
    }
