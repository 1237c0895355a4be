/*
 * Deletes a directory entry, together with everything beneath it, after the user confirms. A leaf
 * is removed with a single deleteSelf. An entry with children is removed in one request with the
 * tree delete control when the root DSE lists that control. Otherwise it is removed by a bottom-up
 * walk that runs as this thread's run method while the caller waits in join. setUT must be called
 * before deleteObject, and setMsgConsole before any tree delete that can fail.
 */
package com.ibm.ldap.admin.dit;

import com.ibm.aui.UserContext;
import com.ibm.ldap.IDSSecurity.IDSUserSecurity;
import com.ibm.ldap.admin.debug.MsgConsole;
import com.ibm.ldap.admin.dirEntry.ObjectNode;
import com.ibm.ldap.admin.utils.LDAPServer;
import com.ibm.ldap.utils.IDSTrace;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.util.UtResourceLoader;
import com.sun.jndi.ldap.ctl.TreeDeleteControl;

import java.util.Vector;

import javax.naming.CompositeName;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;

public class Delete extends Thread {
	ObjectNode delNode = null;

	NamingEnumeration 	searchResults = null;
	DirContext 			ctx;
	Vector 				vecChild = new Vector();

	String				strCond	= new String("(ObjectClass=*)");
	String				strSel;
	/**
	 * One-level scope, no count or time limit (zeros), all attributes (null), objects returned and
	 * links dereferenced.
	 */
	SearchControls 		sc = new SearchControls(SearchControls.ONELEVEL_SCOPE, 0, 0, null, true, true);
	UserContext 		uc;
	UserTaskManager 	dit_utm;
	String 				strSrvName = null;
	NameParser 			ldapParser = null;

	private UtResourceLoader		msgLoader = null;
	private MsgConsole m_msgConsole;
	LDAPServer mySrv;
	/**
	 * AND of every delete in the walk: a single failure makes it false, and the walk still goes on
	 * to the remaining entries.
	 */
	boolean m_bRetCode = true;

	public Delete(LDAPServer srv, Name path, UserTaskManager utm, NameParser nameParser ) 
	{
		strSel = (path).toString();
		mySrv = srv;
		strSrvName = mySrv.getName();
		ctx = mySrv.getDirCtx();
		dit_utm = utm;
		ldapParser = nameParser;
	}

	public void setUT(UtResourceLoader loader)	{msgLoader=loader;}
	public void setMsgConsole(MsgConsole msgConsole){m_msgConsole = msgConsole;}
	/**
	 * Recursively delete entire subtree
	 * @param onode ObjectNode
	 */

	private void deleteTree(ObjectNode onode)
	{				
		// A leaf is deleted at once, and its result is folded into m_bRetCode.
		if ( onode.hasChildren() == false )
		{
			boolean boolRetVal = false;
			if (deleteObject(onode) == 0)
				boolRetVal = true;

			m_bRetCode = m_bRetCode && boolRetVal;
		}		
		else 
		{
			ObjectNode node = onode;
			strSel = node.getName().toString();
			Vector vn = getChildren(node.getName(), strCond, sc);

			// Each child is walked in turn from the end of the list, so the subtree is emptied
			// bottom up before its parent is deleted below.
			for (int i=vn.size()-1;i>-1;i--) 
			{				
				Name childName = (Name)vn.elementAt(i);
				onode = getON(childName);

				if (childName != null) 
					deleteTree(onode);
			}

			boolean boolRetVal = false;
			// The parent delete is attempted even after a child failure, and its own result is
			// folded in as well.
			if (deleteObject(node) == 0)
				boolRetVal = true;

			m_bRetCode = m_bRetCode && boolRetVal;

		}
	}

	/** 
	 * Get a Vector of the children of the specified entry, one level down.
	 * @param namePath Name any LDAP Distinguished Name
	 * @param strCond search filter
	 * @param sc SearchControls used for the search
	 * @return Vector of the children's Names
	 */

	public Vector getChildren(Name namePath, String strCond, SearchControls sc)
	{
		Name	childName = null;
		Vector 	vecNode = new Vector();

		// strSel holds the parent's DN string; the loop parses it to build each child's full name.
		strSel = namePath.toString();

		try 
		{
			sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			searchResults = ctx.search(namePath, strCond, sc);

			while ( searchResults.hasMore() ) 
			{				
				String strName = ((SearchResult)searchResults.next()).getName().toString().trim();

				childName = null;
				try 
				{					
					// Search result names are relative to the searched base, so the child's
					// relative name is appended to the parsed parent name.
					childName = ldapParser.parse(strSel).addAll(new CompositeName(strName));
				} 
				catch (NamingException ne)
				{
					// The child is left out; its parent's delete then fails and reports it.
					IDSTrace.logError("Error in Delete.getChildren " + ne);
					continue;
				}

				childName.toString();
				vecNode.addElement(childName);
			}

		} 
		catch (NamingException e)
		{
			// A failed search is logged, and the children gathered so far are returned, possibly
			// none.
			IDSTrace.logError("Error in Delete.getChildren " + e);
		}

		dit_utm.refreshElement("Location");

		return vecNode;	
	} 	
	
	public ObjectNode getON(Name nm)
	{
		ObjectNode onode = new ObjectNode(nm,mySrv);
		return onode;	
	} 	

	/** 
	 * Delete a single node. Called from deleteTree
	 * @param onode ObjectNode object to be deleted
	 * @return int return Code - Operation success = 0
	 */

	private int deleteObject(ObjectNode onode)
	{
		// A null node counts as success and returns 0.
		int iRC = 0;

		if (onode != null) 
		{
			iRC = onode.deleteSelf(dit_utm);
		}

		return iRC;
	}
	
	/** 
	 * Ask for confirmation, then delete the entry together with its subtree
	 * @param nm Name of the entry to be deleted
	 * @return int return Code - Operation success = 0, failure or cancel = 1
	 */

	public int deleteObject(Name nm)
	{		
		int iRC = 1;

		delNode = null;
		delNode = getON(nm);

		int iReturn = 0;
		String[] buttonTexts = new String[2];
		buttonTexts[0] = msgLoader.format("OK");
		buttonTexts[1] = msgLoader.format("CANCEL");
		
		TaskMessage tsk_ok = null;

		if ( delNode.hasChildren() )
			tsk_ok = new TaskMessage(dit_utm, msgLoader.format("DELETE_ALL"), 3, buttonTexts,"OK");
		else
			tsk_ok = new TaskMessage(dit_utm, msgLoader.format("DELETE_NODE"), 3, buttonTexts,"OK");
	
		iReturn = tsk_ok.invoke();
				
		// Cancel leaves iRC at 1 and deletes nothing; a leaf goes straight to deleteSelf through
		// the private overload.
		if (iReturn == 0 && delNode != null) 
		{
			if (delNode.hasChildren())
			{
				boolean bSupportsControl = false;
				// The server's context must be an InitialLdapContext for this cast to succeed.
				InitialLdapContext ctxCopy = (InitialLdapContext) ctx;
				try
				{
					// If reading the root DSE fails, the control counts as unsupported and the
					// recursive walk is used.
					Attribute atr = IDSUserSecurity.getRootDSE(ctxCopy).get("supportedControl");
					if (atr != null)
					{
						NamingEnumeration nmenum = atr.getAll();
						while(nmenum.hasMoreElements())
						{						
							// Tree delete control OID
							if ( nmenum.nextElement().toString().equalsIgnoreCase("1.2.840.113556.1.4.805") )						
							{
								bSupportsControl = true;
								break;
							}
						}								
					}
				}
				catch (NamingException ne)
				{
					
				}
				if ( bSupportsControl )
				{

					Control[] ctrls = null;
					try
					{
						// The previous request controls are saved here and restored in finally, so
						// later operations on the shared context do not carry the tree delete
						// control.
						ctrls = ctxCopy.getRequestControls();
						ctxCopy.setRequestControls(new Control[] { new TreeDeleteControl()});
						ctxCopy.destroySubcontext(nm);	
						iRC = 0;		
					}
					catch (NamingException ne)
					{
						String strErr = m_msgConsole.msgString("DELOBJERROR", nm.toString(), ne);						
						m_msgConsole.writeMsg(strErr, MsgConsole.ERROR,dit_utm);
						IDSTrace.logError("Error while deleting subtree in Delete.deleteObject : " + ne);	
						iRC = 1;		
					}
					finally
					{
						try
						{
							ctxCopy.setRequestControls(ctrls);
						}
						catch (NamingException ne)
						{}
					}
				}
				else
				{
					// The walk runs on a new thread, but join makes this call wait for it. An
					// interrupt is only logged, and the result gathered so far is used.
					Thread thread = new Thread(this);
					thread.start();
					try
					{
						thread.join();
					}
					catch (InterruptedException e)
					{
						IDSTrace.logError("Error in Delete.deleteObject " + e);				
					}

					if(m_bRetCode == false)
						iRC = 1;
					else
						iRC = 0;
				}				
				
			}
			else
				iRC = deleteObject(delNode);
		} 	
		return iRC;
	}

	/**
	 * delNode is set by deleteObject before the thread starts.
	 */
	public void run() {
		deleteTree(delNode);
	}
}
