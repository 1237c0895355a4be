/*
 * Backs the dialog that manages the referral list of one directory entry. The constructor copies
 * the caller's referral strings into a private vector, and load() turns them into one-column table
 * rows. actionPerformed sends context-menu and OK events to helpers that add, edit or remove
 * entries, rebuild the rows from the vector and refresh "ReferralTable". setUTM and setUserContext
 * must be called before load(), because load() uses both. Once the dialog closes, callers read
 * getModifiedValues() and isOkButtonClicked().
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.utils.IDSTrace;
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

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.ldap.LdapContext;

public class ManageReferralBean implements DataBean, TaskActionListener {

	private String					m_sReferralDN;					//DN of entry whose referrals are being managed
	/**
	 * One row per element of refValVector, each holding a single ItemDescriptor. It stays null
	 * until load() runs setItemDescriptors, which is why the row accessors check for null.
	 */
	private ItemDescriptor[][]	    m_idValueTable;
	private ColumnDescriptor[]		m_cdValueTableStructure;
	private int[]					m_iValueTableSelection;	

	/**
	 * Working list of referral strings. The remove helpers change it in place, the add and edit
	 * helpers hand this same object to ReferralBean, and getModifiedValues returns it.
	 */
	private Vector refValVector;
	/**
	 * Only Button1 sets this, so it stays false when the dialog is closed any other way.
	 */
	private boolean					boolOkButtonClicked;			//flag to determine if OK button has been clicked

	private UserTaskManager			m_utm;							//UTM of panel
	private UserContext				userCtx;						//User context for panel
	private Hashtable				paramHashtable;					//hashtable to hold application parameters
    private LdapContext 			ldapCtx;	
	private UtResourceLoader		resLoader;						//resource loader
	
	public ManageReferralBean(Vector refValVector) throws IllegalArgumentException {
		if(refValVector == null) {
			throw new IllegalArgumentException();
		}
		int refValVectorSize = refValVector.size();
		
		// A new vector is filled element by element, so removals made here leave the caller's
		// vector unchanged.
		this.refValVector = new Vector(refValVectorSize);
		
		for(int i=0; i<refValVectorSize;i++) {
			this.refValVector.addElement(refValVector.elementAt(i));
		}
		
		// A list made of one empty string stands for no referrals. For example, the input [""]
		// becomes an empty list, so the table has zero rows and the edit and remove items start
		// disabled. Each element is cast to String here.
		if(refValVectorSize == 1 && ((String)this.refValVector.elementAt(0)).equalsIgnoreCase("")) {
			this.refValVector.clear();
		}
	}
	
	public void setReferralDN(String sDN) throws IllegalUserDataException {
		this.m_sReferralDN = sDN;
	}

	public String getReferralDN() {
		return m_sReferralDN;
	}
	
	public void setValueTableSelection(int[] selection) throws IllegalUserDataException {
		this.m_iValueTableSelection = selection;
	}

	public int[] getValueTableSelection() {
		return m_iValueTableSelection;
	}
	
	/**
	 * Writes only once the table exists; a rowIndex outside 0..length-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setValueTableRowAt(int rowIndex, ItemDescriptor[] row) throws IllegalUserDataException {
		if(m_idValueTable != null)
			this.m_idValueTable[rowIndex] = row;
	}

	public ItemDescriptor[] getValueTableRowAt(int rowIndex) {
		if(m_idValueTable==null)
			return null;
		return m_idValueTable[rowIndex];
	}
	
	public int getValueTableRowCount() {
		if(m_idValueTable == null)
			return 0;
		else
			return m_idValueTable.length;
	}

	public int getValueTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getValueTableRowStructure() {
		return m_cdValueTableStructure;
	}

	public Capabilities getCapabilities() {
		return null;
	}
	
	public void verifyChanges() throws IllegalUserDataException {
			
	}
	
	public void load() {

        // Rows are built before enableDisableControls runs. That call uses m_utm, so setUTM must
        // come first.
        setItemDescriptors();
		enableDisableControls();
		
		m_cdValueTableStructure = new ColumnDescriptor[0];
		m_iValueTableSelection = new int[0];
		// Needs userCtx to be set already. resLoader is created here, and the "SELECT_ROW"
		// messages in the remove and edit helpers depend on it, so those helpers need load() to
		// have run.
		resLoader = new UtResourceLoader("com.ibm.ldap.admin.dit.message", userCtx.getLocale());
	}
	
	public void save() {
	}
	
	public Vector getModifiedValues() {
		return refValVector;
	}
	
	public boolean isOkButtonClicked() {
		return boolOkButtonClicked;
	}

	
	/**
	 * Element names must match exactly; any other name does nothing. Edit does not re-run
	 * enableDisableControls because editing does not change the number of entries.
	 */
	public void actionPerformed(TaskActionEvent taskActionEvent) {
		String sElement = taskActionEvent.getElementName();

		//CONTEXT MENU - ADD REFERRAL
		if(sElement.compareTo("ContextMenu1.AddItem")==0) {
			launchAddReferral();
			enableDisableControls();
		}
		
		//CONTEXT MENU - EDIT REFERRAL
		else if(sElement.compareTo("ContextMenu1.EditItem")==0) {
			launchEditReferral();
		}
		
		//CONTEXT MENU - REMOVE REFERRAL
		else if(sElement.compareTo("ContextMenu1.RemoveItem")==0) {
			removeReferral();
			enableDisableControls();
		}
				
		//CONTEXT MENU - REMOVE ALL REFERRALS
		else if(sElement.compareTo("ContextMenu1.RemoveAllItem")==0) {
			removeAllReferrals();
			enableDisableControls();
		}
				
		//OK BUTTON
		else if(sElement.compareTo("Button1")==0) {
			boolOkButtonClicked = true;
			// The flag is set before dispose so callers see true once the dialog has gone.
			m_utm.dispose();
		}
		
	}// end actionPerformed
	
	
	public void setUTM(UserTaskManager utm) {
		this.m_utm = utm;
	}

	public void setUserContext(UserContext uc) {
		userCtx = uc;
	}

	public void setApplicationParms(Hashtable hash) {
		this.paramHashtable = hash;
	}
	
	public void setLdapCtx(LdapContext ldapCtx) {
		this.ldapCtx = ldapCtx;
	}
	
	
	//----------------------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------------------
	//****** Methods for ContextMenu Action Performed ********
	// ---------------------------------------------------------------------------------------------------------

	private void removeReferral() {
		
		int[] iSelected = m_utm.getSelectedRows("ReferralTable");			
		
		if(iSelected == null || iSelected.length == 0)
		{
			TaskMessage tmErr = new TaskMessage(m_utm, resLoader.format("SELECT_ROW"), 3);
			tmErr.invoke();
		}
		else
		{
			// If the selection is in ascending order, walking it from the end removes the higher
			// positions first, so the lower indexes still point at the right elements. For
			// example, {1,3} on five items removes index 3 and then index 1.
			for(int i=iSelected.length - 1; i > -1; i--)
				refValVector.remove(iSelected[i]);
			setItemDescriptors();
			// The table is rebuilt and refreshed only after every removal, so the display never
			// shows a half-finished state.
			m_utm.refreshElement("ReferralTable");
		}
		
	}// end removeReferral
	
	private void removeAllReferrals() {
	 	// The menu items are re-enabled or disabled by actionPerformed after this call.
	 	refValVector.clear();
		setItemDescriptors();			
		m_utm.refreshElement("ReferralTable");
	}
	

	private void launchEditReferral() {
		ReferralBean editBean;
		ReferralPanel editPanel;
		
		int[]  iSelected = m_utm.getSelectedRows("ReferralTable");
		
		if(iSelected == null || iSelected.length == 0) {
			TaskMessage tmErr = new TaskMessage(m_utm, resLoader.format("SELECT_ROW"), 3);
			tmErr.invoke();		
		}
		else {
			editBean = new ReferralBean();
			editBean.setLdapCtx(this.ldapCtx);
			editBean.setEntryDN(m_sReferralDN);
			editBean.setShowReferralDN(true);			
			editBean.setApplicationParms(paramHashtable);
			editBean.setUserContext(this.userCtx);
			editBean.setRefValVector(this.refValVector);
			// Only the first selected row is edited, even when several rows are selected.
			editBean.setIndex(iSelected[0]);
			
			editPanel = new ReferralPanel(editBean);
			editPanel.setApplicationParms(paramHashtable);
			editPanel.setParentUTM(m_utm);
			editPanel.setUserContext(this.userCtx);


			try {
				editPanel.init();
				
				// The rows are rebuilt from the shared refValVector once init returns, so any
				// change made through that vector shows up in the table.
				setItemDescriptors();
				m_utm.refreshElement("ReferralTable");
			}
			catch(Exception ex) {
				// On failure the error is only logged, and the table is neither rebuilt nor
				// refreshed.
				IDSTrace.logError("Error in ManageReferralBean.launchEditReferral "+ ex);
			}

		}
	}// end launchEditReferral
	
	/**
	 * Returns true if the panel opened without an exception; actionPerformed ignores the result.
	 */
	private boolean launchAddReferral() {
	
		ReferralBean addBean;			//bean corresponding to ReferralPanel that is being launched 
		ReferralPanel addPanel; 		//to add or edit referrals 

		addBean = new ReferralBean();
		addPanel = new ReferralPanel(addBean);
		addBean.setLdapCtx(ldapCtx);
		addBean.setApplicationParms(paramHashtable);
		addBean.setEntryDN(m_sReferralDN);
		addBean.setShowReferralDN(true);
		addBean.setUserContext(this.userCtx);
		addBean.setRefValVector(this.refValVector);
		addPanel.setApplicationParms(paramHashtable);
		addPanel.setParentUTM(m_utm);
		addPanel.setUserContext(this.userCtx);
		
		try
		{
			addPanel.init();
			setItemDescriptors();
			m_utm.refreshElement("ReferralTable");					
			return true;
		}
		catch(Exception ex) {
		    IDSTrace.logError(ex);
			return false;
		}		
	}// end launchAddReferral
	
	private void setItemDescriptors() {
		
		// Rebuilt from scratch on every call; an empty vector gives a table with zero rows. Item
		// ids follow the row index: "col0", "col1", and so on.
		m_idValueTable = new ItemDescriptor[refValVector.size()][1];
		
		for(int i=0; i<m_idValueTable.length; i++) {
			m_idValueTable[i][0] =  new ItemDescriptor("col"+i, (String)refValVector.elementAt(i));								
		}
	}
	
	private void enableDisableControls() {

		// Edit, Remove and Remove All are enabled only while at least one referral exists. Each
		// item is refreshed after setEnabled so the change becomes visible.
		boolean isElement = (refValVector.size()>0);

		m_utm.setEnabled("ContextMenu1.EditItem", isElement);
		m_utm.refreshElement("ContextMenu1.EditItem");				
		m_utm.setEnabled("ContextMenu1.RemoveItem", isElement);
		m_utm.refreshElement("ContextMenu1.RemoveItem");
		m_utm.setEnabled("ContextMenu1.RemoveAllItem", isElement);
		m_utm.refreshElement("ContextMenu1.RemoveAllItem");
	}
	
}
