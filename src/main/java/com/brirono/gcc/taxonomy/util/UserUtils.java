/*
 * Answers role questions about users by querying the workflow and authorization services that
 * ConfigUtil provides. Workflow role names feed getRoleNamesForUser, getRoleNamesForCurrentUser
 * and hasAppAdminRole. hasRole instead checks the current user's authorization role bundles
 * against a comma-separated list through containsRole.
 */
package com.brirono.gcc.taxonomy.util;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.config.ConfigUtil;
import com.vignette.authz.client.AuthzException;
import com.vignette.authz.client.AuthzRoleBundle;
import com.vignette.authz.client.AuthzRoleBundleFlags;
import com.vignette.authz.client.ejb.AuthzOps;
import com.vignette.cms.client.common.CMSException;
import com.vignette.cms.client.javabean.WfRole;
import com.vignette.config.client.common.ConfigException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class UserUtils extends UserGroupUtils {
	private static Logger _logger = 		//just for debug purposes
		LogManager.getLogger(UserUtils.class);   //just for debug purposes

	/**
	 * Returns null, not an empty array, when the user's workflow roles are null; otherwise it
	 * returns one name per role, in the same order.
	 */
	public static String[] getRoleNamesForUser(String user) throws ConfigException, CMSException, RemoteException {
		String[] roles = null;
		List roleList = new ArrayList();

		WfRole[] wfroles = ConfigUtil.getWfOps().getUser(user).getRoles();
		if (wfroles != null) {
			for (int i=0; i<wfroles.length; i++){
				roleList.add(wfroles[i].getName());
			}

			roles = new String[roleList.size()];
			roles = (String[])roleList.toArray(roles);
		}
		return roles;
	}

	public static String[] getRoleNamesForCurrentUser() throws ConfigException, AuthzException, CMSException, RemoteException {
		return getRoleNamesForUser(ConfigUtil.getAuthzOps().getCurrentUser());
	}

	/**
	 * True only when the current user's workflow roles include one named exactly Authorization
	 * Administrator.
	 */
	public static boolean hasAppAdminRole() throws ConfigException, AuthzException, CMSException, RemoteException {
		String[] roles = getRoleNamesForCurrentUser();
		if(roles != null) {
			for(int i=0;i<roles.length;i++) {
				if( "Authorization Administrator".equals(roles[i]) ) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Passes when any role bundle name of the current user equals one of the comma-separated
	 * names in roles. For example, "Editor,Publisher" matches a bundle named "Editor".
	 */
	public static boolean hasRole(String roles) throws ConfigException, AuthzException, CMSException, RemoteException {

		if(_logger.isDebugEnabled())   //just for debug purposes
			_logger.debug("UserUtils : hasRole : Check for Roles = "+ roles);   //just for debug purposes

		boolean hasIt = false;
		AuthzOps authzOps =  null;
		authzOps = ConfigUtil.getAuthzOps();

		// Only the name and description of each bundle are requested; containsRole compares only
		// the name.
		AuthzRoleBundleFlags flags = new AuthzRoleBundleFlags();
		flags.setName();
		flags.setDescription();

		// The current user is fetched again from ConfigUtil instead of through authzOps. The loop
		// stops at the first matching bundle.
		AuthzRoleBundle[] roleBundles = authzOps.getRoleBundlesForUser(ConfigUtil.getAuthzOps().getCurrentUser(), flags, true);
		for (int i=0; i<roleBundles.length; i++) {
			AuthzRoleBundle roleBundle = roleBundles[i];
			if (containsRole(roles, roleBundle.getName())) {
				if(_logger.isDebugEnabled())   //just for debug purposes
					_logger.debug("Forms_UserOps : User has role = "+ roleBundle.getName());   //just for debug purposes
				hasIt = true;
				break;
			}
		}
		return hasIt;
	}

	/**
	 * Each comma-separated part is trimmed but the bundle name is not, so "Editor, Publisher"
	 * matches Publisher, while a name with surrounding spaces never matches. A null or empty name
	 * is never a match.
	 */
	private static boolean containsRole(String roles, String name) {
		if (name == null || name.length() == 0)
			return false;
		String[] parts = roles.split(",");
		for (int j=0; j<parts.length; j++) {
			if (name.equals(parts[j].trim()))
				return true;
		}
		return false;
	}
}
