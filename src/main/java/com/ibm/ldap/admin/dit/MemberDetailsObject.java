package com.ibm.ldap.admin.dit;

import java.util.Vector;

import javax.naming.Name;

/**
 * Holds the original and updated membership values of one group entry side by side.
 */
public class MemberDetailsObject {

	/**
	 * The member, uniqueMember and memberURL lists start as empty vectors. The member-group and
	 * effective-member lists stay null until set, so callers must allow for null.
	 */
	private Vector vecOrigMembers = new Vector();
	private Vector vecOrigUniqueMembers = new Vector();
	private Vector vecOrigMemberURLs = new Vector();
	private Vector vecOrigMemberGroups; //list of group DNs that are members of this group
	private Vector vecOrigEffectiveMembers; //list of all non-group members of this group, including expanded members of member groups

	private Vector vecUpdatedMembers = new Vector();
	private Vector vecUpdatedUniqueMembers = new Vector();
	private Vector vecUpdatedMemberURLs = new Vector();
	private Vector vecUpdatedMemberGroups; //list of group DNs that are members of this group
	private Vector vecUpdatedEffectiveMembers; //list of all non-group members of this group, including expanded members of member groups
	
	private Name nameEntryDN;
	
	/**
	 * The entry DN is fixed at construction and has no setter.
	 */
	public MemberDetailsObject(Name entryDN) {
		this.nameEntryDN = entryDN; 
	}
	
	public Name getEntryDN() { return nameEntryDN; }
	
	public void setOrigMembers(Vector vec) { vecOrigMembers = vec; }
	public Vector getOrigMembers() { return vecOrigMembers; }
	
	public void setOrigUniqueMembers(Vector vec) { vecOrigUniqueMembers = vec; }
	public Vector getOrigUniqueMembers() { return vecOrigUniqueMembers; }

	public void setOrigMemberURLs(Vector vec) { vecOrigMemberURLs = vec; }
	public Vector getOrigMemberURLs() { return vecOrigMemberURLs; }
	
	public void setOrigMemberGroups(Vector vec) { vecOrigMemberGroups = vec; }
	public Vector getOrigMemberGroups() { return vecOrigMemberGroups; }
	
	public void setOrigEffectiveMembers(Vector vec) { vecOrigEffectiveMembers = vec; }
	public Vector getOrigEffectiveMembers() { return vecOrigEffectiveMembers; }

	public void setUpdatedMembers(Vector vec) { vecUpdatedMembers = vec; }
	public Vector getUpdatedMembers() { return vecUpdatedMembers; }
	
	public void setUpdatedUniqueMembers(Vector vec) { vecUpdatedUniqueMembers = vec; }
	public Vector getUpdatedUniqueMembers() { return vecUpdatedUniqueMembers; }

	public void setUpdatedMemberURLs(Vector vec) { vecUpdatedMemberURLs = vec; }
	public Vector getUpdatedMemberURLs() { return vecUpdatedMemberURLs; }
	
	public void setUpdatedMemberGroups(Vector vec) { vecUpdatedMemberGroups = vec; }
	public Vector getUpdatedMemberGroups() { return vecUpdatedMemberGroups; }
	
}
