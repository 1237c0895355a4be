package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSTaskStatus.IDSStatusManager;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;

import java.util.Vector;

/**
 * Data bean for a dialog that edits the values of one multi-valued attribute. tableVec holds the
 * values, and strVal mirrors them as newline-terminated text.
 */
public class MultipleValuesBean implements DataBean, TaskActionListener {

	private int iRowCount;
	private int[] iMulAttrTableSelection;
	private String strTaskName, strAttributeID, strAttributeDescription, strOperatedValue;
	private Vector tableVec = new Vector(); //Contains the attribute values
	private IDSStatusManager statman;
	private UtResourceLoader msgLoader = null;
	private ItemDescriptor[] idMulAttrTable;
	private ColumnDescriptor[] cdMulAttrTableStructure;
	protected UserTaskManager utmMultipleValuesBean = null;
	protected UserContext ucMultipleValuesBean = null;
	/**
	 * Set to true only when OK is clicked.
	 */
	public Boolean OKButtonClicked = new Boolean("false");
	public StringBuffer strVal = new StringBuffer();

	//Constructor
	public MultipleValuesBean(Vector table, String strAttName, String strDesc) {
		int iLen = table.size();
		for(int i=0;i<iLen;i++) {
			tableVec.addElement(table.elementAt(i));
		}
		strAttributeID = strAttName;
		strAttributeDescription = strDesc;
	}

	//This method returns the UserTaskManager instance associated with this UserContext
	public UserTaskManager getUserTaskManager() {
		return utmMultipleValuesBean;
	} //getUserTaskManager

	//This method sets associated UserTaskManager instance
	public void setUserTaskManager(UserTaskManager utmMultipleValuesBean) {
		this.utmMultipleValuesBean = utmMultipleValuesBean;
	} //setUserTaskManager

	//This method returns the UserContext instance.
	public UserContext getUserContext() {
		return ucMultipleValuesBean;
	} //getUserContext

	public void setUserContext(UserContext uc) {
		ucMultipleValuesBean = uc;
	} //setUserContext

	public void setUT(UtResourceLoader msgLoader) {
		this.msgLoader = msgLoader;
	}

	//To set the status manager and the task name
	public void setStatusInfo(IDSStatusManager statman, String taskName) {
		this.statman = statman;
		strTaskName = taskName;

	}

	public Vector getModAttrValue() {
		return tableVec;
	}

	public Boolean getOKButtonClicked() {
		return OKButtonClicked;
	}

	//The following methods will be invoked by UserTaskManager when it is invoked with this databean.

	public ColumnDescriptor[] getMulAttrTableRowStructure() {
		return cdMulAttrTableStructure;
	} //getMulAttrTableRowStructure

	public int getMulAttrTableRowStatus() {
		return 3;
	} //getMulAttrTableRowStatus

	public int getMulAttrTableRowCount() {
		return iRowCount;
	} //getMulAttrTableRowCount

	/**
	 * iRowNum must be below tableVec.size(). Each call builds a fresh one-column row.
	 */
	public ItemDescriptor[] getMulAttrTableRowAt(int iRowNum) {

		// Each row has a single column holding one value
		idMulAttrTable = new ItemDescriptor[1];
		idMulAttrTable[0] = new ItemDescriptor();

		String strTmp = (String) tableVec.elementAt(iRowNum);

		// Assigning the value from the tableVec to the first column of the row
		idMulAttrTable[0].setTitle(strTmp);
		return idMulAttrTable;
	}

	/**
	 * Only the descriptors are kept. tableVec and strVal are not changed by user edits to a row.
	 */
	public void setMulAttrTableRowAt(int iRowNum, ItemDescriptor[] vecAttValuePair) throws IllegalUserDataException {
		idMulAttrTable = vecAttValuePair;
	} //setMulAttrTableRowAt

	public int[] getMulAttrTableSelection() {
		return iMulAttrTableSelection;
	} //getMulAttrTableSelection

	public void setMulAttrTableSelection(int[] sel) throws IllegalUserDataException {
		iMulAttrTableSelection = sel;
	} //setMulAttrTableSelection

	//This method loads the underlying data: drops empty values, builds strVal and sets the row
	//count.
	public void load() {
		String strTmp;
		for (int i = 0; i < tableVec.size(); i++) {

			strTmp = (String) tableVec.elementAt(i);

			//To make sure that the vector doesn't contain any empty string.
			if (strTmp.compareTo("") == 0) {
				// Stepping i back keeps the element that slid into slot i from being skipped. For
				// example, ["a", "", "b"] becomes ["a", "b"], strVal becomes "a\nb\n", and
				// iRowCount becomes 2.
				tableVec.removeElementAt(i);
				i--;
			}

			else {
				strVal.append(strTmp + "\n");
			}

		}
		iRowCount = tableVec.size();

		this.utmMultipleValuesBean.setCaptionText("Attribute", strAttributeID);

		// Remove is only enabled while at least one value remains.
		if (tableVec.size() == 0)
			utmMultipleValuesBean.setEnabled("ContextMenu1.RemoveItem", false);
		else
			utmMultipleValuesBean.setEnabled("ContextMenu1.RemoveItem", true);

	} //load

	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() {
	} // verifyChanges

	public void save() {
	}

	/** Only when add is clicked. (anywhere)
	  * 1. Value is read from the screen and is added to tableVec
	  * 2. The 'Attribute' field is cleared.
	  * 3. Row counter is incremented.
	*/
	private void AddButtonClicked() {
		// Empty input shows a message and leaves the field as it is. A value already in the list
		// (exact, case-sensitive match) shows a message and clears the field. Otherwise the value
		// is added to both tableVec and strVal, and the row count rises by one.
		strOperatedValue = utmMultipleValuesBean.getValue("Attribute");

		if (strOperatedValue.compareTo("") == 0 || strOperatedValue == null) {

			if (strOperatedValue.compareTo("") == 0) {
				new TaskMessage(utmMultipleValuesBean, msgLoader.format("NOVAL_ENTERED"),
							2).invoke();
			}

		}
		else {

			if (tableVec.contains(strOperatedValue)) {
				new TaskMessage(utmMultipleValuesBean, msgLoader.format("ENTRY_EXISTS"),
							3).invoke();
				utmMultipleValuesBean.setValue("Attribute", "");
			}

			else {
				strVal.append(strOperatedValue + "\n"); // Attribute added to the StringBuffer
				tableVec.addElement(strOperatedValue);
				iRowCount++;
				utmMultipleValuesBean.setValue("Attribute", "");
			}

		}

		if (tableVec.size() != 0)
			utmMultipleValuesBean.setEnabled("ContextMenu1.RemoveItem", true);

		utmMultipleValuesBean.refreshAllElements();
	} //AddButtonClicked

	/** Only when remove is clicked. (anywhere)
	  * 1. The selected value is removed from tableVec
	  * 2. strVal is rebuilt from the remaining values.
	  * 3. Row counter is decremented.
	*/
	private void RemoveButtonClicked() {

		// strVal is rebuilt only when a row is removed. Only the first selected row is removed.
		int[] intSelectedRow = null;
		int[] newSelection = null;
		int iNoRowSelected = 0;

		utmMultipleValuesBean.setSelected("ContextMenu1.RemoveItem", false);

		intSelectedRow = utmMultipleValuesBean.getSelectedRows("Table");

		if (intSelectedRow != null && intSelectedRow.length > 0) {
			iNoRowSelected = 0;
			strVal = new StringBuffer();
			// The count is lowered before the rebuild loop, so the loop covers only the remaining
			// rows. For example, removing "b" from a, b, c gives iRowCount 2 and strVal "a\nc\n".
			iRowCount--;
			strOperatedValue = (String) tableVec.elementAt(intSelectedRow[0]);
			tableVec.removeElement(strOperatedValue);

			for (int i = 0; i < iRowCount; i++) {
				strVal.append(tableVec.elementAt(i).toString() + "\n");
			}
			newSelection = new int[1];
			newSelection[0] = iRowCount - 1;
		}
		else {
			iNoRowSelected = 1;
			new TaskMessage(utmMultipleValuesBean, msgLoader.format("SELECT_ROW"), 2)
						.invoke();
		}

		if (tableVec.size() != 0) {
			utmMultipleValuesBean.setSelectedRows("Table", newSelection);
			utmMultipleValuesBean.setEnabled("ContextMenu1.RemoveItem", true);
		}
		else
			utmMultipleValuesBean.setEnabled("ContextMenu1.RemoveItem", false);
		// The table is refreshed only when a row was actually removed.
		if (iNoRowSelected == 0)
			utmMultipleValuesBean.refreshElement("Table");
	} //RemoveButtonClicked

	// This method implements the TaskActionListener interface
	public void actionPerformed(TaskActionEvent tae) {
		String clicked = tae.getElementName();

		if (clicked.compareTo("Add") == 0)
			AddButtonClicked();
		else if (clicked.compareTo("ContextMenu1.RemoveItem") == 0)
			RemoveButtonClicked();

		else if (clicked.compareTo("OK") == 0) {

			OKButtonClicked = new Boolean("true");

			verifyChanges();
			save();

			utmMultipleValuesBean.dispose();

		} //else if
	} //actionPerformed

}
