/*
 * Backs the larTable view of a directory server's schema object classes. fetchData logs on, reads
 * the classes from the schema node in alphabetical order and turns each into a four-cell row
 * (name, type, required attributes, optional attributes) in tableRows, while alphaOclassNodes
 * holds the classes in the same order. Filter criteria drop rows and shrink alphaOclassNodes to
 * the survivors; sort criteria reorder tableRows only, so later steps map rows back to classes by
 * name. For the requested row range, populateTable or populateSort adds each class's inherited
 * attributes as value lists of its attribute cells, and context-menu events open add, copy, edit
 * and view panels or delete a class before refetching. setUC, setApplicationParms and setUTM come
 * before load, and load before fetchData, which uses the user context, task name and bundles they
 * set.
 */
package com.ibm.ldap.admin.schemaobject;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSConfiguration.IDSServerInfo;
import com.ibm.ldap.IDSConfiguration.IDSServersInfo;
import com.ibm.ldap.IDSLDAPConnect.IDSLDAPConnect;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ldap.IDSUserManagement.IDSUser;
import com.ibm.ldap.IDSUserManagement.IDSUserManagement;
import com.ibm.ldap.admin.debug.DMTException;
import com.ibm.ldap.admin.dirEntry.AttributeNode;
import com.ibm.ldap.admin.dirEntry.IDSSchemaDataManager;
import com.ibm.ldap.admin.dirEntry.ObjectClassNode;
import com.ibm.ldap.admin.dirEntry.ObjectclassesContainerNode;
import com.ibm.ldap.admin.dirEntry.SchSort;
import com.ibm.ldap.admin.dirEntry.SchemaDnNode;
import com.ibm.ldap.admin.dirEntry.SchemaStrings;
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

/**
 * Implements both the framework's data callbacks (the LarList methods for larTable and stubbed
 * List methods) and the task's action callback, so UI requests and menu actions share the same row
 * state.
 */
public class ManageObject implements DataBean, TaskActionListener
{

	/**
	 * Prefixes joined with a row index to name the cells whose value lists hold attributes;
	 * REQUIRED with row 3 gives strRequired3. tabShow names the cells with this scheme and
	 * populateTable fills them with it.
	 */
	private static String REQUIRED = "strRequired";
	private static String OPTIONAL = "strOptional";
	/**
	 * Prefix for the per-row superior lists that getInhList fills.
	 */
	private static String SUPERIOR = "strObjectSUP";

	/**
	 * Last single-row selection of the stubbed List table.
	 */
	private int m_selected = 0;
	private ItemDescriptor[] m_idList;
	private ColumnSortDescriptor[] m_csdList;
	private ColumnFilterDescriptor[] m_cfdList;
	private ColumnDescriptor[] m_cdListStructure;
	private int[] m_iListSelection;
	private int size = 0;
	private int pageNo = 1;
	/**
	 * Number of the inheritance path getInhList is on; it must be 1 when a row starts, which
	 * populateTable and populateSort restore after each row.
	 */
	private int mulInherit = 1;
	private SchemaDnNode schDnNode;
	private ObjectclassesContainerNode objContNode;

	/**
	 * Object classes backing the current rows: the alphabetized schema after fetchData, then the
	 * surviving classes after a filter, because tabShow replaces it with the list it was given.
	 * Before sorting, its order matches tableRows index for index.
	 */
	private Vector alphaOclassNodes= null;
	private Vector sortedVec = null;
	/**
	 * Chain of superior names from the class being walked down to the current one; getInhList
	 * pushes and pops it, so it is empty again after each top-level call.
	 */
	private Vector supPath = new Vector();
	/**
	 * Rows of the large table, each an ItemDescriptor array of name, type, required and optional
	 * cells, in display order; sort reorders it in place.
	 */
	private Vector tableRows = new Vector();
	/**
	 * Classes kept by the last filter run; its size is the row count while a filter is active.
	 */
	private Vector m_idLarListFiltered = new Vector();
	private UserTaskManager m_utm;
	private String strObjName = null;
	private UserContext m_uc;
	private ServerNode serverNode;
	private Hashtable myHashtable =  null;
	private String sortOn = null;
	private String order = null;
	private ValueDescriptor[] m_cdPages;
	private IDSStatusManager statman;
    private IDSUserManagement userMgmt;
	/**
	 * True while non-empty filter criteria are set; fetchData, tableShow and the row-count methods
	 * read it.
	 */
	private boolean m_filterActive;
	/**
	 * True while non-empty sort criteria are set; it switches the row count and attribute
	 * population to the sorted paths.
	 */
	private boolean m_sortActive;  
	private IDSSchemaDataManager schemaManager;

    /********************************************************************
    NLS items.
    ********************************************************************/     
	private UtResourceLoader resLoader;
	private UtResourceLoader resLoader1;
    private UtResourceLoader orderResLoader;
	private Locale m_locale;
	private IDSServerInfo IDSServer;
	private String strTaskName;
	private LDAPServer ldapServer = null;
	private IDSLDAPConnect ldapCon = null;
	private final static String STATUS_PROPERTIES = "com.ibm.ldap.console_nls.IDSConsoleProp";

    private UtResourceLoader msgLoader;
    private ItemDescriptor[][] m_idLarList;
    private ColumnDescriptor[] m_cdLarListStructure;
    private int[] m_iLarListSelection;
    private ColumnFilterDescriptor[] m_cfdLarList;
    private TableSearchDescriptor m_tsdLarList;
    private ColumnSortDescriptor[] m_csdLarList;
    /**
     * Attribute values per row, at the same index as tableRows, kept so filter can match the
     * attribute columns.
     */
    private Vector requiredAttributesRows;
    /**
     * Optional-attribute values per row, built alongside requiredAttributesRows in tabShow.
     */
    private Vector mayAttributesRows;
    /**
     * Inclusive range of rows the framework asked for; populateTable and populateSort fill only
     * these.
     */
    private int startIndex = 0;
    private int endIndex = 0;
    /**
     * Row range that populateTempVector scans, end exclusive.
     */
    private int searchStartIndex = 0;
    private int searchEndIndex = 0;
    private boolean m_largeTableSearchActive = false;
    protected int prevIndex = 0;
    /**
     * Column the current search looks in, from getColumnIndex; -1 means every column.
     */
    protected int columnIndex = -1;
    protected boolean searchForward = true;
    protected int index = 0;
    protected int numOfColumns = 0;
    /**
     * Column count assumed when populateTempVector cannot read a row, matching the four cells each
     * row has.
     */
    protected int numDefaultColumns = 4;
	
	public void setLarListSortCriteria(com.ibm.ui.framework.ColumnSortDescriptor[] sortCriteria)
	{
		m_csdLarList = sortCriteria;
		// Null or empty criteria switch sorting off, so getLarListFilteredRowCount and
		// getLarListSelection go back to the unsorted paths.
		if (m_csdLarList != null && m_csdLarList.length > 0)
		{
			m_sortActive = true;
		}

		else
		{
			m_sortActive = false;
		}

		// The rebuild filters and sorts with the new criteria.
		fetchData();		
	}

	/**
	 * fetchData already filters and sorts during its rebuild; this second pass starts from
	 * alphaOclassNodes as fetchData left it, which is the filtered list when a filter is active,
	 * and re-filters and re-sorts it. The final refresh makes the UI reread every element.
	 */
	private void sortingAndFiltering()
	{
		fetchData();
		if (m_filterActive)
		{
			tabShow(alphaOclassNodes);
			filter();
		}
		if (m_sortActive)
		{
			sort();
		}
		m_utm.refreshAllElements();
	}

	//METHOD: getLarListSortCriteria
	public com.ibm.ui.framework.ColumnSortDescriptor[] getLarListSortCriteria()
	{
		return m_csdLarList;
	}

	//METHOD: setLarListSearchCriteria
	public void setLarListSearchCriteria(com.ibm.ui.framework.TableSearchDescriptor searchCriteria)
	{
		// Only stores the criteria; searchLargeTable and findMatchingRow read them when the next
		// search runs.
		m_largeTableSearchActive = true;
		m_tsdLarList = searchCriteria;
	}

	//HELPER METHOD: strCompare
	// Returns true when value does NOT match searchText at the requested location
	public boolean strCompare(String value, String searchText)
	{

		// The flags fall into a case-insensitive group (mIb, mICb, mSb, mEb) and a case-sensitive
		// group (mC, mCC, mSc, mEc); only the group for the chosen case mode is set and the other
		// stays false, so the OR in each switch case reflects just that mode.
		int mI = 0;
		int mIC = 0;
		int mS = 0;
		int mE = 0;
		boolean mIb = false;
		int mICb = 0;
		boolean mSb = false;
		boolean mEb = false;
		boolean mC = false;
		int mCC = 0;
		boolean mSc = false;
		boolean mEc = false;

		// Match location 0 is exact, 1 anywhere, 2 prefix and 3 suffix; any other value leaves all
		// four results at 0, so the method reports no match.
		int start = m_tsdLarList.getMatchLocation();
		boolean case_ = m_tsdLarList.isMatchCase();
		
		try
		{
			// A null value can match nothing, so the method returns true for it.
			if (value == null)
			{
				mE = 0;
				mS = 0;
				mIC = 0;
				mI = 0;
			}
				else if (!case_)
				{
					// Both sides are lowercased with the search locale. With location 1, value
					// inetOrgPerson and text person give mICb 1 and the method returns false, a
					// match; with case matching on, the same pair returns true.
					mIb = searchText.equalsIgnoreCase(value);
					mICb = value.toLowerCase(m_locale).indexOf(searchText.toLowerCase(m_locale)) != -1 ? 1
							: 0;
					mSb = value.toLowerCase(m_locale).startsWith(searchText.toLowerCase(m_locale));
					mEb = value.toLowerCase(m_locale).endsWith(searchText.toLowerCase(m_locale));
				}
					else
					{
						mC = searchText.equals(value);
						mCC = value.indexOf(searchText) != -1 ? 1 : 0;
						mSc = value.startsWith(searchText);
						mEc = value.endsWith(searchText);
					}
			switch (start)
			{
				case 0 :
					mI = !mIb && !mC ? 0 : 1;
					break; //Exact Match
				case 1 :
					mIC = mICb | mCC;
					break; //Part of the string
				case 2 :
					mS = !mSb && !mSc ? 0 : 1;
					break; //Beginning of  the string
				case 3 :
					mE = !mEb && !mEc ? 0 : 1;
					break; //End of  the string
			}

		} catch (Exception e)
		{
			IDSTrace.logError(e);
			mE = 0;
			mS = 0;
			mIC = 0;
			mI = 0;

		}

		// Inverted result: false means the value matched, true means it did not or an exception
		// occurred.
		return !(mI == 1 | mIC == 1 | mS == 1 | mE == 1);

	}

	//HELPER METHOD: getColumnIndex
	public int getColumnIndex(String[] colName)
	{
		// Column13 to Column16 are the name, type, required and optional columns, mapped to cell
		// indices 0 to 3. Only the first name counts; a null array, an empty array (caught below)
		// or any other name gives -1, which callers read as search every column.
		int collIndex = -1;
		try
		{
			if (colName != null)
			{
				if (colName[0].equalsIgnoreCase("Column13"))
				{
					collIndex = 0;
				} else if (colName[0].equalsIgnoreCase("Column14"))
				{
					collIndex = 1;
				} else if (colName[0].equalsIgnoreCase("Column15"))
				{
					collIndex = 2;
				} else if (colName[0].equalsIgnoreCase("Column16"))
				{
					collIndex = 3;
				}

				if (collIndex < -1)
				{
					collIndex = -1;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e)
		{
			IDSTrace.logError(e);
			collIndex = -1;
		}
		return collIndex;

	}

	//HELPER METHOD: populateTempVector
	public Vector populateTempVector(Vector idxVector,String strValue)
	{
		// Sized to the whole class list, since the result can hold every class outside idxVector.
		Vector tempVector = new Vector(alphaOclassNodes.size());
		String[] colName = null;
		ObjectClassNode obj = null;
		boolean match = false;
		//Strings in the table
		String[] aObjTypes = new String[]{"Structural","Auxiliary","Abstract"};

		colName = m_tsdLarList.getColumnNames();
		try
		{
			columnIndex = getColumnIndex(m_tsdLarList.getColumnNames());
			
		try
		{
			// The column count comes from the displayed row at searchStartIndex; if that row can't
			// be read the default of four is used.
			numOfColumns = m_utm.getRow("larTable",searchStartIndex).length;
		}
		catch (Exception ex) 
		{
			IDSTrace.logError(ex);
			numOfColumns = numDefaultColumns;
		}
			// match holds strCompare's result, so true means no match. A row that matches a
			// checked column leaves by continue; only rows matching none of the checked columns
			// reach the end with match true and go into idxVector. The returned vector then holds
			// each class whose index is not in idxVector: the matching rows of the scanned range
			// plus rows outside it not already listed.
			for (int i1 = searchStartIndex; i1 < searchEndIndex; i1++)
			{
				match = true;
				obj = null;
				try
				{

				obj = (ObjectClassNode) alphaOclassNodes.elementAt(i1);
				}
				catch(ArrayIndexOutOfBoundsException ex)
				{
				IDSTrace.logError(ex);
				}
				if (columnIndex == -1 || columnIndex == 0)
				{
					match = strCompare(obj.toString(), strValue);
					if (!match)
					{
						continue;
					}
				}
				if (columnIndex == -1 || columnIndex == 1)
				{
					int objectClassType = 0;
					objectClassType = obj.getObjectClassType();
					match = strCompare(aObjTypes[objectClassType],strValue);
					if (!match)
					{
						continue;
					}
				}
				if (columnIndex == -1 || columnIndex == 2)
				{

					Hashtable mustAttr = obj.getMustAttributes();
					if (mustAttr != null)
					{
						Enumeration mA = mustAttr.keys();
						// Stops at the first attribute value that matches, because match then
						// turns false.
						while (mA.hasMoreElements() && (match))
						{
							match = strCompare(mustAttr.get(mA.nextElement()).toString(),strValue);
						}
					}
					if (!match)
					{
						continue;
					}
				}
				if (columnIndex == -1 || columnIndex == 3)
				{
					Hashtable mayAttr = obj.getMayAttributes();
					if (mayAttr != null)
					{
						Enumeration mA = mayAttr.keys();
						while (mA.hasMoreElements() && (match))
						{
							match = strCompare(mayAttr.get(mA.nextElement()).toString(),strValue);
						}
					}
				}
					// Indices already present are not added again, so idxVector holds each row
					// once even when it is reused across calls.
					if (match)
					{
						Integer rowIndex = new Integer(i1);
						if (!idxVector.contains(rowIndex))
						{
							idxVector.addElement(rowIndex);
						}
					}
			}
			tempVector.clear();
			for (int j=0; j<alphaOclassNodes.size(); j++)
				{
					if (!idxVector.contains(new Integer(j)))
					{
						tempVector.addElement(alphaOclassNodes.elementAt(j));
					}
				}
			return tempVector;
		} catch (Exception e)
		{
			// Any exception during the scan, including a failed element lookup, is logged and
			// makes the method return null.
			IDSTrace.logError(e);
			return null;
		}
	}

	//HELPER METHOD: finds the next search result from index/
	public int searchLargeTable(int index, boolean forward)
	{
		// The locale is taken from the task manager on each search because strCompare lowercases
		// with it. Without search criteria the method returns -1 before any row is read.
		m_locale = m_utm.getLocale();
		this.searchForward = forward;
		this.index = index;
		m_largeTableSearchActive = true;
		if (m_tsdLarList == null)
		{
			return -1;
		}
		return findMatchingRow(index, forward);
	}

	//METHOD: getLarListNextSearchResult
	public int getLarListNextSearchResult(int startRow, boolean forward)
	{
		// A found row becomes the table's only selected row; -1 leaves the selection as it was.
		int v = searchLargeTable(startRow, forward);
		if (v != -1)
		{
			m_utm.setSelectedRows("larTable", new int[] { v });
			
		}
		return v;
		
	}

	//METHOD: setLarListFilterCriteria
	public void setLarListFilterCriteria(com.ibm.ui.framework.ColumnFilterDescriptor[] filterCriteria)
	{
		this.m_cfdLarList = filterCriteria;
		// Non-empty criteria rebuild the rows from the current list first when no sort is active;
		// sortingAndFiltering then refetches from the schema, filters, sorts and refreshes in
		// every case, including when the filter is cleared.
		if (m_cfdLarList != null && m_cfdLarList.length > 0)
		{
			m_filterActive = true;
			if (!m_sortActive)
			{
				tabShow(alphaOclassNodes);
			}
		} else
		{
			m_filterActive = false;
		}
		sortingAndFiltering();
	}

	//METHOD: getLarListFilterCriteria
	public com.ibm.ui.framework.ColumnFilterDescriptor[] getLarListFilterCriteria()
	{
		return m_cfdLarList;
	}

	//METHOD: getLarListFilteredRowCount
	public int getLarListFilteredRowCount()
	{

		if (m_sortActive)
		{
			// The two counts come from different vectors depending on which mode is active, and
			// tableRows holds the rows after sorting.
			return tableRows.size();
		} else
		{
			return m_idLarListFiltered.size();
		}

	}

	//METHOD: setLarListRowsToBeRetrieved
	public void setLarListRowsToBeRetrieved(int firstRow, int rowCount)
	{
		startIndex = firstRow;
		// endIndex is inclusive: firstRow 10 with rowCount 5 gives rows 10 to 14. A rowCount of 0
		// puts the end below the start, so the populate loops do nothing.
		endIndex = (firstRow + rowCount - 1);
		return;
	}

	//METHOD: setLarListSelection
	public void setLarListSelection(int[] selection) throws IllegalUserDataException
	{
		m_iLarListSelection = selection;
	}

	//METHOD: getLarListSelection
	public int[] getLarListSelection()
	{
		// Reading the selection also fills the inherited-attribute value lists for the requested
		// rows, through populateSort when a sort is active because rows then no longer line up
		// with alphaOclassNodes.
		if (m_sortActive)
		{
			populateSort();
		} else
		{
			populateTable();
		}
		return m_iLarListSelection;
	}

	//METHOD: getLarListRowStructure
	public com.ibm.ui.framework.ColumnDescriptor[] getLarListRowStructure()
	{
		return m_cdLarListStructure;
	}

	//METHOD: setLarListRowAt
	public void setLarListRowAt(int row, com.ibm.ui.framework.ItemDescriptor[] items) throws IllegalUserDataException
	{

	}

	//METHOD: getLarListRowAt
	public com.ibm.ui.framework.ItemDescriptor[] getLarListRowAt(int row)
	{
		// Throws ArrayIndexOutOfBoundsException when row is outside tableRows.
		return (ItemDescriptor[]) tableRows.elementAt(row);
	}

	//METHOD: getLarListRowCount
	public int getLarListRowCount()
	{
		// With a filter active tabShow has rebuilt tableRows from m_idLarListFiltered, so both
		// sizes agree here.
		if (m_filterActive)
		{
			return m_idLarListFiltered.size();
		} else
		{
			return tableRows.size();

		}

	}

	//METHOD: getLarListRowStatus
	public int getLarListRowStatus()
	{
		return 3;

	}

	//METHOD: ManageObject Constructor
	public ManageObject(ServerNode serverNode)
	{
		// This server node is used only until serverLogon succeeds, which replaces it with one
		// tied to the new connection.
		this.serverNode = serverNode;
		this.sortedVec = new Vector();

	}

	//METHOD: setUTM
	public void setUTM(com.ibm.ui.framework.UserTaskManager utm)
	{
		this.m_utm = utm;
	}

	public UserTaskManager getUTM()
	{
		return m_utm;
	}

	//METHOD: setUC
	public void setUC(UserContext uc)
	{
		this.m_uc = uc;
	}
	
	public UserContext getUC()
	{
		return m_uc;
	}

	//METHOD: setApplicationParms
	public void setApplicationParms(Hashtable parms)
	{
		this.myHashtable = parms;
		// The task-name entry names this task in every status message fetchData posts.
		strTaskName = (String) this.myHashtable.get("task-name");
	}

	//METHOD: getApplicationParms
	public Hashtable getApplicationParms()
	{
		return myHashtable;
	}

	public int getConfirmation(String dn)
	{
		// The single argument fills the DELETE_CONFIRM message with the class name. The dialog
		// offers the localized OK and Cancel labels, with Cancel passed as the last argument;
		// actionPerformed deletes only when invoke returns 0, the OK position.
		String[] args = new String[1];
		args[0] = dn;
		String[] labels = new String[2];
		labels[0] = resLoader.format("STRING_OK");
		labels[1] = resLoader.format("STRING_CANCEL");
		TaskMessage tm = new TaskMessage(m_utm, resLoader.format("DELETE_CONFIRM", args), 4, labels, labels[1]);
		return tm.invoke();
	}

	public void actionPerformed(TaskActionEvent event)
	{
		// Dispatch is by exact element name; events from any other element fall through with no
		// effect.
		if (event.getElementName().compareTo("ContextMenu1.AddItem") == 0)
		{

			try
			{

				int[] selectedLine = m_utm.getSelectedRows("larTable");
				if (selectedLine.length > 0)
				{
					// With no row selected the add panel gets null instead of a class name to
					// start from.
					strObjName = m_utm.getRow("larTable", selectedLine[0])[0].toString();
				} else
				{
					strObjName = null;
				}
				// After the panel's init returns, the rows are refetched from the schema and every
				// element is refreshed.
				AddObjectPanel addO = new AddObjectPanel(serverNode, strObjName);
				addO.setUserContext(m_uc);
				addO.setParentUTM(m_utm);
				addO.setApplicationParms(myHashtable);
				addO.init();
				fetchData();
				m_utm.refreshAllElements();

			} catch (Exception e)
			{
			IDSTrace.logError(e);
			}
		} else if (event.getElementName().compareTo("ContextMenu1.CopyItem") == 0)
		{
			try
			{

				// Copy, edit, delete and view need a selected class; without one the user gets the
				// SELECT_ENTRY message.
				int[] selectedLine = m_utm.getSelectedRows("larTable");
				if (selectedLine.length > 0)
				{
					strObjName = m_utm.getRow("larTable", selectedLine[0])[0].toString();
					CopyObjectPanel copyO = new CopyObjectPanel(serverNode, strObjName);
					copyO.setUserContext(m_uc);
					copyO.setParentUTM(m_utm);
					copyO.setApplicationParms(myHashtable);
					copyO.init();
					fetchData();
					// The refetch rebuilds all rows, so the earlier row index is set as the
					// selection again and scrolled into view.
					setLarListSelection(selectedLine);	
					m_utm.refreshElement("larTable");
					m_utm.ensureIndexIsVisible("larTable", selectedLine[0]);
					
				} else
				{
					TaskMessage tal = new TaskMessage(m_utm, msgLoader.format("SELECT_ENTRY"), 2);
					tal.invoke();
				}
			}
			catch (Exception e)
			{				
				IDSTrace.logError(e);

			}

		} else if (event.getElementName().compareTo("ContextMenu1.EditItem") == 0)
		{

			try
			{
				int[] selectedLine = m_utm.getSelectedRows("larTable");
				if (selectedLine.length > 0)
				{
					strObjName = m_utm.getRow("larTable", selectedLine[0])[0].toString();
					EditObjectPanel editO = new EditObjectPanel(serverNode, strObjName);
					editO.setUserContext(m_uc);
					editO.setParentUTM(m_utm);
					editO.setApplicationParms(myHashtable);
					editO.init();
					fetchData();
					setLarListSelection(selectedLine);

					m_utm.refreshElement("larTable");

					m_utm.ensureIndexIsVisible("larTable", selectedLine[0]);
					
					} else
					{
						TaskMessage tal = new TaskMessage(m_utm, msgLoader.format("SELECT_ENTRY"), 2);
						tal.invoke();
					}
				}


				catch (Exception e)
				{				IDSTrace.logError(e);



				}
			} else if (event.getElementName().compareTo("ContextMenu1.DeleteItem") == 0)
			{

				// Unlike the add, copy and edit branches, exceptions here are not caught in this
				// method.
				int[] selectedLine = m_utm.getSelectedRows("larTable");
				if (selectedLine.length > 0)
				{
					String name = null;
					name=getSelected();
					int index = getConfirmation(name);
					if (index == 0)
					{
						// The class is looked up by its displayed name in the schema node from the
						// last fetch.
						ObjectClassNode objectNode = schDnNode.getObjectClassNode(name);
						serverNode.deleteSchemaEntry(objectNode,m_utm);
						// The connection is closed before the refetch; fetchData then logs on
						// again through serverLogon and reloads the schema.
						destroyContext();
						fetchData();
						m_utm.refreshAllElements();
					}
				} else
				{
					TaskMessage tal = new TaskMessage(m_utm, msgLoader.format("SELECT_ENTRY"), 2);
					tal.invoke();
				}
			} else if (event.getElementName().compareTo("ContextMenu1.ViewItem") == 0)
			{

				viewClicked();

			}

			if (m_largeTableSearchActive)
			{
			}
		}

		public void viewClicked()
		{
			// The view panel gets the task manager itself rather than a parent. After init
			// returns, the selection is set again even when empty, and a non-empty one is scrolled
			// into view.
			int[] selectedLine = m_utm.getSelectedRows("larTable");
			if (selectedLine.length > 0)
			{
				String name = getSelected();
				ViewObjectPanel schemaVOT=new ViewObjectPanel(m_utm,serverNode,name);
				schemaVOT.setUserContext(m_uc);
				schemaVOT.setApplicationParms(myHashtable);
				schemaVOT.init();
			} else
			{
				TaskMessage tal = new TaskMessage(m_utm, msgLoader.format("SELECT_ENTRY"), 2);
				tal.invoke();
			}
			setLarListSelection(selectedLine);
			if (selectedLine.length > 0)
			{
				m_utm.ensureIndexIsVisible("larTable", selectedLine[0]);
			}
		}


	public String getSelected()
	{
		ItemDescriptor[] itemD;
		String str=null;
		try
		{
			
			// Reads selectedLine[0] without a length check, so callers check the selection first.
			// The result is the first cell's title, the displayed class name, or null when the row
			// can't be read.
			int[] selectedLine = m_utm.getSelectedRows("larTable");
			itemD = m_utm.getRow("larTable",selectedLine[0]);
			str = itemD[0].getName();
			str =itemD[0].getTitle();
			} catch (TaskDefinitionException tde)
			{
				IDSTrace.logError(tde);
			}
			return str;
		}

		public int getListRowStatus()
		{
			// Filling the requested row range happens here as a side effect; the returned status
			// is fixed at 0.
			populateTable();
			return 0;
		}

		void populateTable()
		{

		ObjectClassNode objectClassNode = null;
		AttributeNode attrNode = null;

		//Start fetching from the start index
		int startIndex = this.startIndex ;
		// Indexes alphaOclassNodes by row number, which holds only while tableRows is in that
		// list's order; sorted rows go through populateSort. Rows 0 to 4 requested with 3 classes
		// fill rows 0 to 2 and return at 3.
		for (;startIndex<=endIndex;startIndex++)
		{
			try
			{
				//fetch only if within the list
				if(startIndex < alphaOclassNodes.size())
				{	
					objectClassNode = ((ObjectClassNode)alphaOclassNodes.elementAt(startIndex));
					
					// Computes the inherited attributes that the must and may inherit tables then
					// return.
					objectClassNode.getInheritedAttrs(objContNode);
					Hashtable mInheritHash = objectClassNode.getMustInheritHash();
					if(mInheritHash!=null)
					{	
						Vector mustInheritVec = LDAPUtilities.alphabetizeHashtable(mInheritHash);
						for(int i1=0;i1<mustInheritVec.size();i1++)
						{
							attrNode = (AttributeNode) mustInheritVec.elementAt(i1);
						// Each inherited required attribute ID is added to the value list of the
						// cell named REQUIRED plus the row index, the name tabShow gave the row's
						// third cell; a failure for one attribute is ignored so the rest are still
						// added.
						try
						{	m_utm.addValidValue(REQUIRED+startIndex, null, new ValueDescriptor(null,attrNode.getID()));
						}catch(Exception e)
						{}
						
						}
					}
					Hashtable mayInheritHash = objectClassNode.getMayInheritHash();
					if(mayInheritHash!=null)
					{
					
						Vector mayInheritVec = LDAPUtilities.alphabetizeHashtable(mayInheritHash);
						for(int i2=0;i2<mayInheritVec.size();i2++)
						{
							attrNode = (AttributeNode) mayInheritVec.elementAt(i2);
							// Same for inherited optional attributes, into the fourth cell's
							// OPTIONAL list.
							try
							{m_utm.addValidValue(OPTIONAL+startIndex, null, new ValueDescriptor(null,attrNode.getID()));
							}catch(Exception e)
							{}
						}

					}
					
					// Reset per row so getInhList starts its path count at 1 for the next class.
					mulInherit =1;
				
				}
				else
				{
					return;
					

				}
			}
			catch (Exception e)
			{
				// Any other failure is logged and stops filling the rest of the range.
				IDSTrace.logError("Exception in ManageObject ", e);
				return;

			}
		}
		}
		void getInhList(ObjectClassNode objectClassNode,int position)
		{
		// Depth-first walk over the superior classes; at each class without superiors the path in
		// supPath is added to the SUPERIOR list of the given row, and from the second path on it is
		// preceded by a level label. For example, with superiors A and B that have no superiors
		// themselves, A is listed first, then the label for 2 and B.
		int i = 0;
		// The level label is built from the current path count before the superiors check, so at a
		// class without superiors it carries the number of the path being listed; mulInherit then
		// moves on to the next path.
		String[] args = new String[1];
		args[0] = " " + mulInherit;
		String iLevel = resLoader.format("INHERITLEVEL",args);
		Vector superiors = objectClassNode.getSupVector(objContNode);
		if (superiors == null)
		{

			// Every level after the first one gets a level label
			if (mulInherit != 1)
			{
				m_utm.addValidValue(SUPERIOR+position, null, new ValueDescriptor(null,iLevel));
			}
			for (i = 0;i<supPath.size();i++)
			{
				m_utm.addValidValue(SUPERIOR+position, null, new ValueDescriptor(null,supPath.elementAt(i).toString()));
			}
			
		mulInherit++;
		return;	

		}
		else
		{
			for (i = 0;i<superiors.size();i++)
			{
				if (superiors != null)
				{
					// The superior is pushed before the recursion and removed after it, so supPath
					// is back to its earlier content when the loop moves on.
					supPath.addElement(superiors.elementAt(i));
					objectClassNode = objContNode.getObjectClass((String) superiors.elementAt(i));
					getInhList(objectClassNode,position);
					supPath.remove(supPath.lastElement());
				}
			}

		}

		return;
		}
		//METHOD: getListRowCount
		public int getListRowCount()
		{
		// The List table is a stub: it reports no rows, a six-cell empty row, no selection and no
		// filtered rows; only the criteria and row setters store anything.
		return 0;
		}

		//METHOD: getListRowAt
		public com.ibm.ui.framework.ItemDescriptor[] getListRowAt(int row)
		{
		return new ItemDescriptor[6];
		}

		//METHOD: getListSelection
		public int[] getListSelection()
		{
		return new int[0];
		}

		//METHOD: setListSortCriteria
		public void setListSortCriteria(com.ibm.ui.framework.ColumnSortDescriptor[] sortCriteria)
		{
		this.m_csdList = sortCriteria;
		}

		//METHOD: getListSortCriteria
		public com.ibm.ui.framework.ColumnSortDescriptor[] getListSortCriteria()
		{
		return m_csdList;
		}

		//METHOD: setListFilterCriteria
		public void setListFilterCriteria(com.ibm.ui.framework.ColumnFilterDescriptor[] filterCriteria)
		{
		this.m_cfdList = filterCriteria;
		}

		//METHOD: getListFilterCriteria
		public com.ibm.ui.framework.ColumnFilterDescriptor[] getListFilterCriteria()
		{
		return m_cfdList;
		}

		//METHOD: getListFilteredRowCount
		public int getListFilteredRowCount()
		{
		return 0;
		}

		//METHOD: setListSelection
		public void setListSelection(int[] selection)
		{
		// Only a single-row selection is kept; any other length leaves m_selected unchanged.
		if (selection.length != 1)
		{
			return;
		}
			m_selected = selection[0];
		}

		//METHOD: refreshSelectedRow
		public void refreshSelectedRow()
		{
		return;
		}

		//METHOD: getCapabilities
		public Capabilities getCapabilities()
		{
		return null;
		}

		//METHOD: verifyChanges
		public void verifyChanges()
		{
		return;
		}

		//METHOD: save
		public void save()
		{
		return;
		}

		//METHOD: getListRowStructure
		public com.ibm.ui.framework.ColumnDescriptor[] getListRowStructure()
		{
		return m_cdListStructure;
		}

		//METHOD: setListRowAt
		public void setListRowAt(int row, com.ibm.ui.framework.ItemDescriptor[] items) throws IllegalUserDataException
		{
		m_idList = items;
		}

		//METHOD: getPagesList
		public com.ibm.ui.framework.ValueDescriptor[] getPagesList()
		{
		return m_cdPages;
		}

		//METHOD: load
		public void load()
		{
		// Sets every list and criteria array to an empty one so the getters return empty arrays,
		// not null, before data is fetched.
		m_cdPages = new ValueDescriptor[0];
		m_idList = new ItemDescriptor[0];
		m_cdListStructure = new ColumnDescriptor[0];
		m_iListSelection = new int[0];

		//Large Table
		m_idLarList = new ItemDescriptor[0][0];
		m_cdLarListStructure = new ColumnDescriptor[0];
		m_iLarListSelection = new int[0];
		m_cfdLarList = new ColumnFilterDescriptor[0];
		m_csdLarList = new ColumnSortDescriptor[0];

		// Requires setUC first. The bundles loaded here are used by tableShow, fetchData's error
		// paths, getOrder, getSortOn and the action handlers, so load must run before fetchData.
		m_locale = m_uc.getLocale();
		resLoader = new UtResourceLoader("com.ibm.ldap.admin.utils.StatusMessage",m_locale);
	
		resLoader1 = new UtResourceLoader(STATUS_PROPERTIES, m_locale);
		msgLoader = new UtResourceLoader("com.ibm.ldap.admin.schemaobject.message",m_locale);
		
		orderResLoader = new UtResourceLoader("com.ibm.ldap.admin.schemaobject.ObjectSchemaPanel",m_locale);

		}

		//HELPER METHOD: fetchData: retrieves and processes LDAP calls for data
	void fetchData()	throws DMTException
	{
		int status = 0;

		// The status manager comes from the user object and shows this task's progress under
		// strTaskName; it is set to ready before the logon.
		userMgmt = (IDSUserManagement) m_uc.getUserObject();

		statman = (IDSStatusManager) userMgmt.getObject("IDSStatusManager");

		statman.putReady(strTaskName,"");

		try
		{
			// Throwing inside the try routes any non-zero status into the handler: status 1 (no
			// connection) posts an error and throws again, ending the fetch; status 2 (safe mode)
			// posts a warning, disables all five menu actions and goes on to read the schema.
			status = serverLogon();
			if (status != 0) throw new DMTException();
			
		} catch (DMTException ldEx)
		{
			
			if (status == 1)  
			{
				statman.putErrorCompletion(strTaskName, resLoader.format("STR_SERVER_CONNECT_ERROR"));
				IDSTrace.logError("Error in ManageObject Cannot connect to server");
				throw new DMTException();
			}
			else if (status ==2) 
			{
				statman.putWarningCompletion(strTaskName, resLoader1.format("STATUS_MSG_SERVER_CFG_MODE"));
				IDSTrace.logError("Server is running in config mode so not all operations are available.");
				m_utm.setEnabled("ContextMenu1.AddItem",false);
				m_utm.setEnabled("ContextMenu1.EditItem",false);
				m_utm.setEnabled("ContextMenu1.CopyItem", false);
				m_utm.setEnabled("ContextMenu1.DeleteItem", false);
				m_utm.setEnabled("ContextMenu1.ViewItem", false);
				
			}						
		}	
		
		schDnNode = serverNode.getSchemaNode();

		// Without a schema node the fetch stops, leaving the previous rows and class list
		// untouched.
		if (schDnNode == null) 
		{
			IDSTrace.logInformation("SchemaDnNode is null.");
			IDSTrace.logError("SchemaDnNode is null."); //IDS Trace Logs   
			return;
		}
		objContNode = schDnNode.getObjectClassNode();
		LDAPUtilities.init();
		// Rebuilds the class list from the schema on every fetch, discarding any filtered list
		// left in alphaOclassNodes.
		alphaOclassNodes = LDAPUtilities.alphabetizeHashtable(objContNode.getObjectClassHashtable());
		// The list goes to tableShow as is while sortedVec is empty; otherwise SchSort orders it
		// first by the order and column from getOrder and getSortOn.
		if(sortedVec.size()==0)
		{
			tableShow(alphaOclassNodes,getSortOn(sortOn));
		}
		else
		{	
			sortedVec.removeAllElements();
			sortedVec = SchSort.sort( getOrder(order) , alphaOclassNodes, getSortOn(sortOn), "objectclass", objContNode );
			tableShow(sortedVec,getSortOn(sortOn));
		}
	}//end fetchData

	private int serverLogon()
	{
		// The previous connection is closed first. On success a new ServerNode is built for this
		// connection and replaces the one given to the constructor; later schema reads and deletes
		// go through it.
		int status = 1;
		IDSUser userInfo;
		IDSServersInfo serversInfo;
		IDSUserManagement userManagement = (IDSUserManagement) m_uc.getUserObject();
		userInfo = (IDSUser) userManagement.getObject("IDSUser");
		serversInfo =(IDSServersInfo) userManagement.getObject("IDSServersInfo");
		schemaManager = (IDSSchemaDataManager)userManagement.getObject("IDSSchemaDataManager");

		// The server entry is looked up by the user's server name. Status stays 1 when the new
		// context is null, becomes 2 when the connection reports safe mode, and 0 otherwise.
		IDSServer = serversInfo.getServer(userInfo.getServerName());
		
		destroyContext();
		ldapServer = new LDAPServer(userInfo, IDSServer, m_uc.getLocale());

		if (ldapServer.getDirCtx() != null)
		{ 
			// create our own ServerNode for this connection
			serverNode = new ServerNode(ldapServer, IDSServer, schemaManager);
			ldapCon = ldapServer.getLDAPConnect();
			if(ldapCon.isSafeMode()==1)
			status = 2;
			else
			status = 0;
		}
		else
		{
			status = 1;
			IDSTrace.logError("Error: cannot connect to LDAP Server");
			
			}

		return status;
		} // end serverLogon()
		
		void tableShow(Vector pTree, String pOn)
		{
		ObjectClassNode objectClassNode = null;
		ItemDescriptor[][] itemDescriptorEntry;

		// Cell names carry the row index, such as name3, strRequired3 and strOptional3, and the
		// type cell is named by its localized text plus the index; the populate methods address
		// the attribute cells by these names.
		size = pTree.size();
		int objectClassType = 0; //0 default structural
		itemDescriptorEntry = new ItemDescriptor[size][4];
		String str = null;
		tableRows.clear();
		for (int i=0;i<size;i++)
		{
			objectClassNode = (ObjectClassNode) pTree.elementAt(i);
			objectClassType = objectClassNode.getObjectClassType();
					
				// Auxiliary and abstract are matched by their SchemaStrings codes; any other code
				// is shown as structural.
				if (objectClassType == SchemaStrings.auxiliaryInt)
				{
					str = msgLoader.format("STR_AUXILIARY");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,"");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,str);
				}
				else if (objectClassType == SchemaStrings.abstractInt)
				{
					str = msgLoader.format("STR_ABSTRACT");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,"");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,str);
					
				}
				else
				{
					//structural
					str = msgLoader.format("STR_STRUCTURAL");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,"");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,str);
					
				}			
			
			itemDescriptorEntry[i][0] = new ItemDescriptor("name"+i,objectClassNode.toString());
			itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,str);			
			itemDescriptorEntry[i][2] = new ItemDescriptor(REQUIRED+i,null);			
			itemDescriptorEntry[i][3] = new ItemDescriptor(OPTIONAL+i,null);		
			tableRows.addElement(itemDescriptorEntry[i]);

		} // End of For loop	

		
		// tabShow rebuilds tableRows from the same list, adds the per-row attribute values and
		// resets alphaOclassNodes; filter and sort then work on that result.
		tabShow(pTree);

	    //Filter fetch data
		if (m_filterActive)
		{
			// Filtering runs before sorting because filter applies row indices to
			// alphaOclassNodes, which line up only with unsorted rows.
			filter();
		}

		if (m_sortActive)
		{
			sort();
		}

		} // End tableShow

		//HELPER METHOD: DMA:
		String getOrder(String order)
		{
		// order must be non-null. Only text equal, ignoring case, to the bundle's
		// ObjectClassesPanel.Value7.VALUE gives Ascending; anything else gives Descending.
		if(order.equalsIgnoreCase(orderResLoader.format("ObjectClassesPanel.Value7.VALUE")))
		return "Ascending";
		else
		return "Descending";
		}

		//Helper
		String getSortOn(String sort)
		{
			// Null stays null; text equal to ObjectClassesPanel.Value17.VALUE selects Type, and
			// any other text selects Object class.
			if (sort!=null)
			{
				if((sort.equalsIgnoreCase(orderResLoader.format("ObjectClassesPanel.Value17.VALUE"))))	
					return "Type";
				else
					return "Object class";
			}
			else	
				return null;
		}


		/* METHOD: destroyContext() - Used for cleanup.*/
		public void destroyContext()
		{

		try
		{
			// Both handles are closed if present; an exception from the first close skips the
			// second, and is only logged.
			if (ldapServer != null)
			{
				ldapServer.close();
			}	
			if (ldapCon != null)
			{
				ldapCon.close();
			}
		}
		catch(Exception ex)
		{
			IDSTrace.logError("Error: cannot close the context");
		}
		}// end destroyContext()
		private void filter()
		{
		ColumnFilterDescriptor[] m_cfdLarList = this.m_cfdLarList;
		// Rows must still be unsorted in tableRows here. A row is rejected as soon as any
		// criterion fails, so several criteria combine with AND, and rejectedRows keeps each index
		// once.
		if (m_cfdLarList != null && m_cfdLarList.length > 0)
		{
			Vector rejectedRows = new Vector();
			for (int i = 0;i < this.m_cfdLarList.length;i++)
			{
				for (int sRow = 0;sRow < tableRows.size();sRow++)
				{
					// Same column-name mapping as getColumnIndex: Column13 to Column16 give cells
					// 0 to 3.
					int colIndex = -1;
					if (this.m_cfdLarList[i].getColumnName().equalsIgnoreCase("Column13"))
					{
						colIndex = 0;
					} else if (this.m_cfdLarList[i].getColumnName().equalsIgnoreCase("Column14"))
					{
						colIndex = 1;
					} else if (this.m_cfdLarList[i].getColumnName().equalsIgnoreCase("Column15"))
					{
						colIndex = 2;
					}
					else if (this.m_cfdLarList[i].getColumnName().equalsIgnoreCase("Column16"))
					{
						colIndex = 3;
					}

					if (colIndex != 2 && colIndex != 3)
					{
						// Only string filter descriptors are applied; a descriptor of any other
						// type rejects nothing.
						if(this.m_cfdLarList[i] instanceof com.ibm.ui.framework.ColumnStringFilterDescriptor) {
						
						if (!( (ColumnStringFilterDescriptor) this.m_cfdLarList[i]).matches(((ItemDescriptor[])tableRows.elementAt(sRow))[colIndex].getTitle()))
						{

							Integer iVal = new Integer(sRow);
							if (!rejectedRows.contains(iVal))
							{
								rejectedRows.addElement(new Integer(sRow));
							}
						}
						}
					}
					//Filtering on Required Attributes Column
					else if(colIndex == 2)
					{
						//Iterating through all the attribute names for a particular sRow
						Vector attrNames = (Vector)requiredAttributesRows.get(sRow);
						//A flag to remember whether attrNames has the value specified by the filter criteria
						boolean hasValue=false;
						
						// An attribute column passes when at least one of the row's required
						// values matches; a row with values cn and sn passes a filter that matches
						// sn, and a row with no values is rejected.
						if(this.m_cfdLarList[i] instanceof com.ibm.ui.framework.ColumnStringFilterDescriptor) 
						{		
							ColumnStringFilterDescriptor csfd= ( (ColumnStringFilterDescriptor) this.m_cfdLarList[i]);
							for (int count=0; count<attrNames.size(); count++) 
							{
								if( csfd.matches( attrNames.get(count).toString() ) )
								{
									hasValue = true;
									break;
								}
							}
							
							Integer iVal = new Integer(sRow);
							if ( (hasValue == false) && !rejectedRows.contains(iVal) )
							{
								rejectedRows.addElement(new Integer(sRow));
							}
						}
						
						
					}	
					//Filtering on Optional Attributes Column
					else if(colIndex ==3)
					{
						//Iterating through all the attribute names for a particular sRow
						Vector attrNames = (Vector)mayAttributesRows.get(sRow);
						//A flag to remember whether attrNames has the value specified by the filter criteria
						boolean hasValue=false;
						
						// Same any-one-value rule as the required column, applied to the row's
						// optional values.
						if(this.m_cfdLarList[i] instanceof com.ibm.ui.framework.ColumnStringFilterDescriptor) 
						{		
							ColumnStringFilterDescriptor csfd= ( (ColumnStringFilterDescriptor) this.m_cfdLarList[i]);
							for (int count=0; count<attrNames.size(); count++) 
							{
								if( csfd.matches( attrNames.get(count).toString() ) )
								{
									hasValue = true;
									break;
								}
							}
							
							Integer iVal = new Integer(sRow);
							if ( (hasValue == false) && !rejectedRows.contains(iVal) )
							{
								rejectedRows.addElement(new Integer(sRow));
							}
						}
						
						
					}
				}
			}

				// Indices in rejectedRows refer to tableRows and are applied to alphaOclassNodes, so
				// both must still be in the same order. For example, 5 classes with rows 1 and 3
				// rejected leave classes 0, 2 and 4.
				m_idLarListFiltered = new Vector(tableRows.size()-rejectedRows.size());
				for (int i2=0;i2<alphaOclassNodes.size();i2++)
				{
					if (!rejectedRows.contains(new Integer(i2)))
					{
						m_idLarListFiltered.addElement((ObjectClassNode)alphaOclassNodes.elementAt(i2));
					}
				}
				
				// tabShow makes the survivors the new alphaOclassNodes and rebuilds tableRows in
				// that order; sorting comes after, so populateSort maps rows back to classes by
				// name.
				if (m_sortActive)
				{
					tabShow(m_idLarListFiltered);
					
					sort();
					populateSort();
				} else
				tabShow(m_idLarListFiltered);
		} else
		{
					// Reached only with no criteria set; populateTable runs only when filtering is
					// also off.
					if (!m_filterActive)
						populateTable(); //Do this iff deactivation of both filter and sort
		}
	}
	    
private void sort()
{
	ColumnSortDescriptor[] m_csdLarList = this.m_csdLarList;
	// Sorts tableRows only, leaving alphaOclassNodes in its earlier order, which is why
	// populateSort maps rows through getPos.
	if (m_csdLarList != null && m_csdLarList.length > 0)
	{
		// Rows that compare equal keep their earlier order, since Collections.sort is stable.
		Collections.sort(tableRows, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				ItemDescriptor[] idA = (ItemDescriptor[]) a;
				ItemDescriptor[] idB = (ItemDescriptor[]) b;
				int compareResult = 0;

				// Later criteria only break ties of earlier ones, since the loop stops once
				// compareResult is non-zero. Titles compare ignoring case: with Column13
				// ascending, person comes before top; descending multiplies the result by -1, so
				// top comes first.
				for (int i = 0;i < m_csdLarList.length && compareResult == 0;i++)
				{
					int colIndex = -1;
					// Only Column13 (name) and Column14 (type) are used as sort keys.
					if (m_csdLarList[i].getColumnName().equalsIgnoreCase("Column13"))
					{
						colIndex = 0;
					} else if (m_csdLarList[i].getColumnName().equalsIgnoreCase("Column14"))
					{
						colIndex = 1;
					}
					compareResult = idA[colIndex].getTitle().compareToIgnoreCase(idB[colIndex].getTitle());

					if (!m_csdLarList[i].isAscending())
					{
						compareResult *= -1;
					}
				}

				return compareResult;
					}

					public boolean equals(Object a)
					{
						return equals(a);
					}
					});
				}
				else 
					if (!m_sortActive)
						populateTable(); //Do this iff deactivation of both filter and sort

			}
		void tabShow(Vector pTree)
		{
		ObjectClassNode objectClassNode = null;
		ItemDescriptor[][] itemDescriptorEntry;
		
		// Rebuilds every row for the given list with the same cell names as tableShow and records,
		// row by row, the required and optional attribute values that filter checks.
		size = pTree.size();
		int objectClassType = 0; //0 default structural
		itemDescriptorEntry = new ItemDescriptor[size][4];
		String str = null;
		tableRows.clear();
		// Fresh vectors for every rebuild keep the per-row attribute values aligned with the new
		// rows in tableRows.
		requiredAttributesRows = new Vector();
		mayAttributesRows = new Vector();
		for (int i=0;i<size;i++)
		{
			objectClassNode = (ObjectClassNode) pTree.elementAt(i);
			objectClassType = objectClassNode.getObjectClassType();
			
				if (objectClassType == SchemaStrings.auxiliaryInt)
				{
					
					str = msgLoader.format("STR_AUXILIARY");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,"");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,str);
				}
				else if (objectClassType == SchemaStrings.abstractInt)
				{
					str = msgLoader.format("STR_ABSTRACT");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,"");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,str);
				}
				else
				{
					//structural
					str = msgLoader.format("STR_STRUCTURAL");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,"");
					itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,str);
				
				}			
			
			itemDescriptorEntry[i][0] = new ItemDescriptor("name"+i,objectClassNode.toString());
			itemDescriptorEntry[i][1] = new ItemDescriptor(str+i,str);
			itemDescriptorEntry[i][2] = new ItemDescriptor(REQUIRED+i,null);
			itemDescriptorEntry[i][3] = new ItemDescriptor(OPTIONAL+i,null);
			tableRows.addElement(itemDescriptorEntry[i]);

			// Remember the attribute names per row for filtering
			Vector requiredAttributesCols = new Vector();
			Hashtable mustAttr = objectClassNode.getMustAttributes();
			if (mustAttr != null)
			{
				Enumeration mA = mustAttr.keys();
				while (mA.hasMoreElements())
				{
					// Values are taken in the hashtable's enumeration order.
					requiredAttributesCols.add(mustAttr.get(mA.nextElement()));
				}
			}
			requiredAttributesRows.add(i,requiredAttributesCols);

			Vector mayattributedCols = new Vector();
			Hashtable mayAttr = objectClassNode.getMayAttributes();
			if (mayAttr != null)
			{
				Enumeration mA = mayAttr.keys();
				while (mA.hasMoreElements())
				{
					mayattributedCols.add(mayAttr.get(mA.nextElement()));
				}
			}
			mayAttributesRows.add(i,mayattributedCols);

		} // End of For loop

		// The given list becomes the backing list, so after a filter only the surviving classes
		// remain for populateTable, populateTempVector and the next filter.
		alphaOclassNodes = pTree;
		// Fills the requested range right away, in row order.
		populateTable();

		} // End tabShow	

		void populateSort()
		{
		ObjectClassNode objectClassNode = null;
		AttributeNode attrNode = null;
		ItemDescriptor[] itemD;

		//Start fetching from the start index
		int startIndex = this.startIndex;
		// Works from the displayed rows: each requested row is mapped to its class by name through
		// getPos, and values go to the cell names stored in the row itself, which still carry the
		// index the row was built with.
		while (startIndex <= endIndex)
		{
			try
			{
				// Stops at the end of the class list, and below when a row's class can't be found.
				if (startIndex >= alphaOclassNodes.size())
				{
					return;
				}
				// Map the displayed (sorted) row back to its object class
				int pos = getPos(startIndex);
				if (pos < 0)
				{
					return;
				}
				objectClassNode = ((ObjectClassNode)alphaOclassNodes.elementAt(pos));

				objectClassNode.getInheritedAttrs(objContNode);
				Hashtable mInheritHash = objectClassNode.getMustInheritHash();
				if(mInheritHash!=null)
				{
					Vector mustInheritVec = LDAPUtilities.alphabetizeHashtable(mInheritHash);
					for(int i1=0;i1<mustInheritVec.size();i1++)
					{
						attrNode = (AttributeNode) mustInheritVec.elementAt(i1);
						// The row is reread for each attribute; its third and fourth cells name
						// the required and optional value lists.
						itemD = m_utm.getRow("larTable", startIndex);
						m_utm.addValidValue(itemD[2].getName(), null, new ValueDescriptor(null,attrNode.getID()));
					}
				}
				Hashtable mayInheritHash = objectClassNode.getMayInheritHash();
				if(mayInheritHash!=null)
				{
					Vector mayInheritVec = LDAPUtilities.alphabetizeHashtable(mayInheritHash);
					for(int i2=0;i2<mayInheritVec.size();i2++)
					{
						attrNode = (AttributeNode) mayInheritVec.elementAt(i2);
						itemD = m_utm.getRow("larTable", startIndex);
						m_utm.addValidValue(itemD[3].getName(), null, new ValueDescriptor(null,attrNode.getID()));
					}
				}
				mulInherit =1;
				startIndex++;
			}
			catch (Exception e)
			{
				// Any failure is logged and stops filling the rest of the range.
				IDSTrace.logError("Exception in ManageObject.populateSort() ", e);
				return;
			}
		}
		}

		//HELPER METHOD: getPos: position in alphaOclassNodes of the object class shown in the given table row, or -1
		public int getPos(int row)
		{
		try
		{
			// Linear search comparing the first cell's title to class names ignoring case; the
			// first match wins, so each call costs up to one pass over alphaOclassNodes.
			ItemDescriptor[] itemD = m_utm.getRow("larTable", row);
			for (int i = 0; i < alphaOclassNodes.size(); i++)
			{
				if (((ObjectClassNode) alphaOclassNodes.elementAt(i)).name.equalsIgnoreCase(itemD[0].getTitle()))
				{
					return i;
				}
			}
			return -1;
		}
		catch (Exception e)
		{
			IDSTrace.logError("Error in ManageObject.getPos() " + e.getMessage());
			return -1;
		}
		}

		//HELPER METHOD: findMatchingRow: first row from startRow in the search direction that matches the search text, or -1
		public int findMatchingRow(int startRow, boolean forward)
		{
		String[] colNames = m_tsdLarList.getColumnNames();
		String text = m_tsdLarList.getText();
		try
		{
			columnIndex = getColumnIndex(colNames);
			// Searches tableRows in display order, so results are display indices usable for
			// selection. A row matches when any checked column matches: name and type titles
			// directly, attribute columns by looking the class up in the schema node by name and
			// testing its values until one matches.
			int rowCount = tableRows.size();
			if (forward)
			{
				for (int row = startRow; row < rowCount; row++)
				{
					boolean noMatch = true;
					ItemDescriptor[] itemD = (ItemDescriptor[]) tableRows.elementAt(row);
					if (columnIndex == -1 || columnIndex == 0)
					{
						noMatch = strCompare(itemD[0].getTitle(), text);
						if (!noMatch)
						{
							return row;
						}
					}
					if (columnIndex == -1 || columnIndex == 1)
					{
						noMatch = strCompare(itemD[1].getTitle(), text);
						if (!noMatch)
						{
							return row;
						}
					}
					if (columnIndex == -1 || columnIndex == 2)
					{
						Hashtable mustAttr = schDnNode.getObjectClassNode(itemD[0].getTitle()).getMustAttributes();
						if (mustAttr != null)
						{
							Enumeration mA = mustAttr.keys();
							while (mA.hasMoreElements() && noMatch)
							{
								noMatch = strCompare(mustAttr.get((String) mA.nextElement()).toString(), text);
							}
						}
						if (!noMatch)
						{
							return row;
						}
					}
					if (columnIndex == -1 || columnIndex == 3)
					{
						Hashtable mayAttr = schDnNode.getObjectClassNode(itemD[0].getTitle()).getMayAttributes();
						if (mayAttr != null)
						{
							Enumeration mA = mayAttr.keys();
							while (mA.hasMoreElements() && noMatch)
							{
								noMatch = strCompare(mayAttr.get(mA.nextElement()).toString(), text);
							}
						}
						if (!noMatch)
						{
							return row;
						}
					}
				}
				return -1;
			}
			// Backward search runs from startRow down to 0; a startRow past the last row makes
			// elementAt throw, and the handler returns -1.
			for (int row = startRow; row >= 0; row--)
			{
				boolean noMatch = true;
				ItemDescriptor[] itemD = (ItemDescriptor[]) tableRows.elementAt(row);
				if (columnIndex == -1 || columnIndex == 0)
				{
					noMatch = strCompare(itemD[0].getTitle(), text);
					if (!noMatch)
					{
						return row;
					}
				}
				if (columnIndex == -1 || columnIndex == 1)
				{
					noMatch = strCompare(itemD[1].getTitle(), text);
					if (!noMatch)
					{
						return row;
					}
				}
				if (columnIndex == -1 || columnIndex == 2)
				{
					Hashtable mustAttr = schDnNode.getObjectClassNode(itemD[0].getTitle()).getMustAttributes();
					if (mustAttr != null)
					{
						Enumeration mA = mustAttr.keys();
						while (mA.hasMoreElements() && noMatch)
						{
							noMatch = strCompare(mustAttr.get((String) mA.nextElement()).toString(), text);
						}
					}
					if (!noMatch)
					{
						return row;
					}
				}
				if (columnIndex == -1 || columnIndex == 3)
				{
					Hashtable mayAttr = schDnNode.getObjectClassNode(itemD[0].getTitle()).getMayAttributes();
					if (mayAttr != null)
					{
						Enumeration mA = mayAttr.keys();
						while (mA.hasMoreElements() && noMatch)
						{
							noMatch = strCompare(mayAttr.get(mA.nextElement()).toString(), text);
						}
					}
					if (!noMatch)
					{
						return row;
					}
				}
			}
			return -1;
		}
		catch (Exception e)
		{
			IDSTrace.logError(e);
			return -1;
		}
		}


} // End Entire class
