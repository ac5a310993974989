/*
 * Static helpers that query the workflow server (WfOps) and the authorization service (AuthzOps),
 * both obtained from ConfigUtil on every call, for users, groups, memberships and the current
 * user's rights. Group lookups go through getWfGroups and getGroups, which walk a named group or
 * all top-level groups and their subgroups into sorted maps through addGroup; the user map
 * builders feed addUsers. Membership checks reuse getWfGroups, and the group-filtered user queries
 * call getGroupsByUser once per user. Checked server, config and remote exceptions are mostly
 * wrapped by VMCUtils into an ApplicationException with a matching error code, so callers usually
 * see only that type. No state is kept between calls apart from the two constants.
 */
package com.brirono.gcc.taxonomy.util;

import com.brirono.gcc.taxonomy.common.StringHelper;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.javabean.Authorization;
import com.vignette.as.common.auth.CapabilityDefinition;
import com.vignette.as.config.ConfigUtil;
import com.vignette.authz.client.AuthzException;
import com.vignette.authz.client.AuthzGroupBundle;
import com.vignette.authz.client.AuthzGroupBundleFlags;
import com.vignette.authz.client.AuthzUserBundle;
import com.vignette.authz.client.AuthzUserBundleFlags;
import com.vignette.authz.client.Capability;
import com.vignette.authz.client.ejb.AuthzOps;
import com.vignette.cms.client.common.CMSException;
import com.vignette.cms.client.javabean.WfGroup;
import com.vignette.cms.client.javabean.WfOps;
import com.vignette.cms.client.javabean.WfUser;
import com.vignette.config.client.common.ConfigException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Holds no instance state; every member is static and each call fetches its service handles
 * afresh.
 */
public class UserGroupUtils {
    /**
     * Capability built from the "VCM" definition, for callers to pass to checkAuthorization.
     */
    public static final Capability VCM_ADMINISTRATOR = CapabilityDefinition
            .createInstance("VCM");

    /**
     * Upper bound on the number of bundles findUsers asks the authorization service to return.
     */
    public static final int MAX_SEARCH_RESULTS = 1000;

    /**
     * Check the current's user granted privileges with the given capability
     */
    public static boolean checkAuthorization(Capability cap)
            throws ApplicationException, AuthorizationException {

        // Starts false, but it is only returned after isAuthorized has set it, because every catch
        // branch rethrows.
        boolean isAuthorized = false;
        try {
            // The single capability is wrapped in a one-element array, so the result covers
            // exactly that one right.
            isAuthorized = Authorization.isAuthorized(new Capability[]{cap});
        } catch (AuthorizationException e) {
            // Both catch branches rethrow the exception unchanged, so the method behaves as if
            // there were no try block.
            throw e;
        } catch (ApplicationException e) {
            throw e;
        }

        return isAuthorized;
    }

    /**
     * Retrieves the name of the user currently logged in
     *
     * @return String Username of the current user
     */
    public static String getCurrentUser() throws ApplicationException {
        // Stays null only if the authorization service itself reports no current user; any failure
        // throws instead.
        String user = null;
        try {
            AuthzOps authzOps = ConfigUtil.getAuthzOps();
            user = authzOps.getCurrentUser();
        } catch (Exception e) {
            // Every exception, checked or not, becomes an ILLEGAL_STATE ApplicationException whose
            // source class is VMCUtils rather than this class.
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.ILLEGAL_STATE,
                    VMCUtils.class, "Failed to determine current user", e);
        }
        return user;
    }

    /**
     * Gets WfUser by user name
     *
     * @param userId The unique user id
     * @return WfUser WfUser for given name
     */
    public static WfUser getWfUser(String userId) throws ApplicationException {

        // getWfUsers substitutes "*" for an empty id, so an empty userId lists every user and then
        // throws here if there is more than one.
        List list = getWfUsers(userId);
        // getWfUsers returns null rather than an empty list when the server finds nobody, so null
        // here means an unknown user.
        if (list == null) {
            return null;
        }

        WfUser user = null;
        // An empty list never reaches this point, so anything other than one entry means the id
        // matched several users.
        if (list.size() == 1) {
            user = (WfUser) list.get(0);
        } else {
            // With an id pattern that matches three users the message reads "<id> returned
            // multiple (3) WfUser" and the caller gets ILLEGAL_STATE.
            String msg = userId + " returned multiple (" + list.size()
                    + ") WfUser";
            IllegalStateException e = new IllegalStateException(msg);
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.ILLEGAL_STATE, UserGroupUtils.class, msg, e);

        }

        return user;

    }

    /**
     * Gets a map of users
     *
     * @param filter to apply
     * @return the map including all Users that match the filter.
     * The user id is the key, and the display name the value
     */
    public static Map getUsers(String filter)
            throws ApplicationException {

        // A TreeMap keeps the result sorted by user id, so callers can display it in order without
        // sorting again.
        SortedMap selections = new TreeMap();

        try {
            WfOps wfServer = ConfigUtil.getWfOps();
            // An empty or null filter is widened to "*" so that the server lists every user.
            if (StringHelper.isEmpty(filter)) {
                filter = "*";
            }
            WfUser[] users = wfServer.getUsers(filter);
            // The ids from each user's authorization bundle become the keys and the display names
            // the values, filled in by addUsers.
            addUsers(users, selections);
        } catch (ConfigException e) {
            // Config, CMS and remote failures each map to their own error code while keeping the
            // original message and cause.
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.CONFIG_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (CMSException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }
        return selections;
    }

    /**
     * Gets a list of WfUsers
     *
     * @param filter to apply
     * @return the list including all WfUsers that match the filter, or null if none match.
     */
    public static List getWfUsers(String filter)
            throws ApplicationException {

        // Left null when the server returns null or no users, so callers must test for null rather
        // than for an empty list.
        List list = null;

        try {
            WfOps wfServer = ConfigUtil.getWfOps();
            if (StringHelper.isEmpty(filter)) {
                filter = "*";
            }
            WfUser[] users = wfServer.getUsers(filter);
            if (users != null && users.length > 0) {
                // The array is copied element by element into a list sized to match, keeping the
                // server's order.
                list = new ArrayList(users.length);
                for (int i = 0; i < users.length; i++) {
                    WfUser user = users[i];
                    list.add(user);
                }
            }
        } catch (ConfigException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.CONFIG_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (CMSException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }
        return list;
    }

    /**
     * Finds Users by last, first and user names.
     *
     * @param lastName  String of last name
     * @param firstName String of first name
     * @param userName  String of user name
     * @param flushCache Flushes cache if true
     * @return AuthzUserBundle[] of AuthzUserBundle(s) that matches the last name, first name
     *         and userName provided as parameters.
     */
    public static AuthzUserBundle[] findUsers(String lastName, String firstName,
                                              String userName, boolean flushCache) throws ApplicationException,
            ConfigException {

        // Starts as an empty array so that callers get a non-null result unless the service
        // returns null.
        AuthzUserBundle[] users = new AuthzUserBundle[0];

        try {
            AuthzOps authzOps = ConfigUtil.getAuthzOps();


            // When flushCache is true the user cache is cleared for userName, even if it is empty,
            // before searching.
            if (flushCache) {
                try {
                    // Any failure while flushing is swallowed so that the search still runs,
                    // possibly on cached data.
                    authzOps.flushUserCache(userName);
                } catch (Exception e) {
                    // Gracefully ignore
                }
            }

            // Only non-empty criteria are set on the filter bundle; blank ones stay unset and
            // presumably match any value.
            AuthzUserBundle filter = new AuthzUserBundle();
            if (!StringHelper.isEmpty(lastName)) {
                filter.setLastName(lastName);
            }
            if (!StringHelper.isEmpty(firstName)) {
                filter.setFirstName(firstName);
            }

            if (!StringHelper.isEmpty(userName)) {
                filter.setId(userName);
            }
            AuthzUserBundleFlags flags = new AuthzUserBundleFlags();
            // Requests every field of each matching bundle rather than a subset.
            flags.setAll();
            // The search is capped at MAX_SEARCH_RESULTS, so at most 1000 bundles come back for a
            // broad filter.
            users = authzOps.getUserBundles(filter, flags, MAX_SEARCH_RESULTS);

        } catch (ConfigException e) {
            // ConfigException is declared by the method and passed through unwrapped, unlike the
            // authorization and remote failures.
            throw e;
        } catch (AuthzException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.AUTHORIZATION_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }

        return users;
    }

    /**
     * Finds groups by name.
     *
     * @param groupName  String of group name
     * @param flushCache Flushes cache if true
     * @return AuthzGroupBundle[] of AuthzGroupBundle(s) that matches the group
     *         name provided as parameter.
     */
    public static AuthzGroupBundle[] findGroups(String groupName,
                                                boolean flushCache) throws ApplicationException, ConfigException {

        // An empty array is returned when groupName is null, so callers never need a null check
        // for that case.
        AuthzGroupBundle[] groups = new AuthzGroupBundle[0];

        try {
            AuthzOps authzOps = ConfigUtil.getAuthzOps();

            // The flush passes null, so it asks the service to clear the user cache for no
            // particular user; failures are ignored.
            if (flushCache) {
                try {
                    authzOps.flushUserCache(null);
                } catch (Exception e) {
                    // Gracefully ignore
                }
            }

            AuthzGroupBundleFlags flags = new AuthzGroupBundleFlags();
            flags.setAll();
            // The null check comes after the flush, so a null name with flushCache true still
            // clears the cache before returning empty.
            if (groupName == null) {
                return groups;
            }
            // The whole name goes straight to the service, with every field of each group bundle
            // requested through the flags.
            groups = authzOps.getGroupBundles(groupName, flags);

        } catch (ConfigException e) {
            throw e;
        } catch (AuthzException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.AUTHORIZATION_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }

        return groups;
    }

    /**
     * Gets a map of WfGroups
     *
     * @param filter to apply
     * @return the map including all WfGroups with name filter.
     * The group name is the key, and a WfGroup object the value
     */
    public static Map getWfGroups(String filter) throws ApplicationException {
        // Keys are group names and values the WfGroup objects, sorted by name; a later group with
        // the same name replaces the earlier entry.
        SortedMap selections = new TreeMap();

        try {
            WfOps wfServer = ConfigUtil.getWfOps();

            WfGroup[] groups = null;
            // Only a specific name loads that one group and its subgroups; an empty filter or "*"
            // loads every top-level group tree.
            if (!StringHelper.isEmpty(filter) && !filter.equals("*")) {
                WfGroup group = wfServer.getGroup(filter);
                // false tells addGroup to store the WfGroup object itself as the value, which
                // getUsersByGroup and isMemberOfGroup rely on.
                addGroup(selections, group, false);
            } else {
                // The loop assumes the server returns an array, empty if there are no top-level
                // groups.
                groups = wfServer.getTopLevelGroups();
                for (int loop = 0; loop < groups.length; loop++) {
                    addGroup(selections, groups[loop], false);
                }
            }

        } catch (ConfigException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.CONFIG_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (CMSException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }
        return selections;
    }

    /**
     * Gets a map of groups
     *
     * @param filter to apply
     * @return the map including all groups that match the filter.
     * The group name is both the key and the value
     */
    public static Map getGroups(String filter) throws ApplicationException {
        // Same walk as getWfGroups, but the map holds names only, each group name being both key
        // and value.
        SortedMap selections = new TreeMap();

        try {
            WfOps wfServer = ConfigUtil.getWfOps();

            WfGroup[] groups = null;
            // For example a filter "Editors" yields "Editors" plus the names of all its nested
            // subgroups, while "*" yields every group tree.
            if (!StringHelper.isEmpty(filter) && !filter.equals("*")) {
                WfGroup group = wfServer.getGroup(filter);
                // true makes addGroup store the group name as the value instead of the WfGroup
                // object.
                addGroup(selections, group, true);
            } else {
                groups = wfServer.getTopLevelGroups();
                for (int loop = 0; loop < groups.length; loop++) {
                    addGroup(selections, groups[loop], true);
                }
            }

        } catch (ConfigException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.CONFIG_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (CMSException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }
        return selections;

    }

    /**
     * Gets list of users for a group
     *
     * @param group to filter by
     * @return Map of all users who are part of the group
     */
    public static Map getUsersByGroup(String group)
            throws ApplicationException {

        SortedMap selections = new TreeMap();

        try {

            // Errors from getWfGroups are already ApplicationExceptions and pass through; only the
            // calls made in this loop are wrapped below.
            Map wfGroups = getWfGroups(group);
            // the WfGroup objects are the map values; the keys are group names
            Iterator i = wfGroups.values().iterator();

            while (i.hasNext()) {
                WfGroup wfGroup = (WfGroup) i.next();
                // Users of the group and of every subgroup are merged into one sorted map, so a
                // user in two groups appears once.
                WfUser[] users = wfGroup.getUsers();
                addUsers(users, selections);
            }
        } catch (CMSException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }

        return selections;
    }

    /**
     * Requires a non-null array; each user's authorization id becomes the key and a later
     * duplicate id overwrites the earlier value.
     */
    private static void addUsers(WfUser[] users, SortedMap selections)
            throws RemoteException, CMSException {
        for (int j = 0; j < users.length; j++) {

            AuthzUserBundle u = users[j].getAuthzUser();
            String value = "";
            String key = u.getId();

            // If the display name cannot be read, the id is used as the value, so a failing user
            // still appears in the map.
            try {
                value = users[j].getName();
            } catch (Exception e1) {
                value = key;
            }
            selections.put(key, value);
        }
    }

    /**
     * Allows to check if the current user has a role.
     *
     * @param group The group to check.
     * @return boolean
     */
    public static boolean isMemberOfGroup(String group)
            throws ApplicationException {
        // Resolves the current user first, so any failure there surfaces as ILLEGAL_STATE before
        // the group is looked up.
        String user = getCurrentUser();
        return isMemberOfGroup(user, group);

    }


    /**
     * Returns the names of the groups reported for the user, in the server's order; errors from
     * getWfGroupsByUser pass through unwrapped.
     */
    public static List getGroupsByUser(String userId)
            throws ApplicationException {
        List list = getWfGroupsByUser(userId);
        List result = new ArrayList();
        try {
            for (int i = 0; i < list.size(); i++) {
                WfGroup group = (WfGroup) list.get(i);
                result.add(group.getName());
            }
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (Exception e) {
            e.printStackTrace();
            throw VMCUtils.getApplicationException(VMCExtErrorCode.ILLEGAL_STATE,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }
        return result;

    }

    /**
     * Gets the WfGroups the given user belongs to.
     *
     * @param userId The user id.
     * @return List of WfGroup
     */
    public static List getWfGroupsByUser(String userId)
            throws ApplicationException {
        // Guards the userId argument through UtilityObject before any server call is made.
        UtilityObject.assertNull("userId", userId);
        List list = new ArrayList();
        try {
            WfOps wfServer = ConfigUtil.getWfOps();
            WfUser user = wfServer.getUser(userId);
            // Only the groups the server lists for this user are collected; subgroups of those
            // groups are not added here.
            WfGroup[] groups = user.getGroups();
            for (int i = 0; i < groups.length; i++) {
                WfGroup group = groups[i];
                list.add(group);
            }
        } catch (ConfigException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.CONFIG_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (CMSException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }
        return list;

    }

    /*
     * Returns true if the relationship between the user and group is
     * established
     */
    public static boolean isMemberOfGroup(String userId, String group)
            throws ApplicationException {

        // Both arguments are checked through UtilityObject before the group tree is loaded.
        UtilityObject.assertNull("userId", userId);
        UtilityObject.assertNull("group", group);

        boolean found = false;

        try {

            // getWfGroups also returns nested subgroups, so a user found under any subgroup of the
            // named group counts as a member.
            Map groups = getWfGroups(group);
            // Each key is a group name whose WfGroup value is read back from the same map in the
            // loop.
            Set groupSet = groups.keySet();

            WfOps wfServer = ConfigUtil.getWfOps();

            Iterator i = groupSet.iterator();
            while (i.hasNext()) {
                String grp = (String) i.next();
                // The cast relies on getWfGroups storing WfGroup objects, not names, as values.
                WfUser[] users = ((WfGroup) groups.get(grp)).getUsers();
                for (int j = 0; j < users.length; j++) {

                    AuthzUserBundle u = users[j].getAuthzUser();
                    // Ids are compared ignoring case, so "JSmith" matches a stored "jsmith".
                    if (userId.equalsIgnoreCase(u.getId())) {
                        found = true;
                        // This break only leaves the user loop; the check below then stops the
                        // group loop at the first match.
                        break;
                    }
                }
                if (found) {
                    break;
                }

            }

        } catch (ConfigException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.CONFIG_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (CMSException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }

        return found;
    }

    /**
     * Adds the group and then recurses into each subgroup, so the whole tree below grp lands in
     * sel; a null group is skipped.
     */
    private static void addGroup(SortedMap sel, WfGroup grp, boolean isName)
            throws CMSException, RemoteException {
        if (grp != null) {
            if (isName) {
                // With isName true the value is the name string; otherwise it is the WfGroup,
                // which callers cast back.
                sel.put(grp.getName(), grp.getName());
            } else {
                sel.put(grp.getName(), grp);
            }
            WfGroup[] subGroups = grp.getSubgroups();
            // A null subgroup array is treated as a leaf, ending the recursion for that branch.
            if (subGroups != null) {
                for (int loop = 0; loop < subGroups.length; loop++) {
                    addGroup(sel, subGroups[loop], isName);
                }
            }
        }
    }

    /**
     * Keeps only the users whose group names, from getGroupsByUser, contain group exactly, with
     * case counting.
     */
    public static WfUser[] filterWfUsersByGroup(WfUser[] users, String group)
            throws ApplicationException {

        // Stays null for a null or empty input, an empty group name, or when no user is in the
        // group.
        WfUser[] output = null;

        if (users != null && users.length > 0) {
            try {
                List list = new ArrayList(users.length);
                for (int i = 0; i < users.length; i++) {
                    WfUser user = users[i];
                    // With an empty group nothing is added, so the result is null rather than the
                    // full input.
                    if (!StringHelper.isEmpty(group)) {
                        List groups = UserGroupUtils
                                .getGroupsByUser(user.getId().toString());
                        if (groups.contains(group)) {
                            list.add(user);
                        }
                    }
                }
                if (list.size() > 0) {
                    // The list is copied into an array sized exactly to the matches, so an array
                    // of one user comes back for one match.
                    output = new WfUser[list.size()];
                    list.toArray(output);
                }
            } catch (RemoteException e) {
                throw VMCUtils.getApplicationException(
                        VMCExtErrorCode.REMOTE_EXCEPTION,
                        UserGroupUtils.class, e.getLocalizedMessage(), e);
            } catch (CMSException e) {
                throw VMCUtils.getApplicationException(
                        VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                        UserGroupUtils.class, e.getLocalizedMessage(), e);
            }

        }

        return output;

    }

    /**
     * Gets a list of WfUsers
     *
     * @param filter to apply
     * @param group, filters by a group
     * @return the list including all WfUsers that match the filter, or null if none match.
     */
    public static List getWfUsers(String filter, String group)
            throws ApplicationException {

        // Null only when the server returns no users; if users exist but none is in the group, an
        // empty list is returned.
        List list = null;

        try {
            WfOps wfServer = ConfigUtil.getWfOps();
            if (StringHelper.isEmpty(filter)) {
                filter = "*";
            }
            WfUser[] users = wfServer.getUsers(filter);
            if (users != null && users.length > 0) {
                list = new ArrayList(users.length);
                for (int i = 0; i < users.length; i++) {
                    WfUser user = users[i];
                    // An empty group keeps every user that matched the filter; otherwise only
                    // users whose group names contain group exactly are kept.
                    if (!StringHelper.isEmpty(group)) {
                        List groups = UserGroupUtils
                                .getGroupsByUser(user.getId().toString());
                        if (groups.contains(group)) {
                            list.add(user);
                        }
                    } else {
                        list.add(user);
                    }
                }
            }
        } catch (ConfigException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.CONFIG_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (CMSException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }
        return list;
    }

    /**
     * Gets WfUsers by attributes.
     *
     * @param attributes The attributes to filter by.
     * @return array of WfUser that match the filter
     */
    public static WfUser[] getUsersWithAttributes(Hashtable attributes)
            throws ApplicationException {

        WfUser[] users = null;
        try {
            WfOps wfServer = ConfigUtil.getWfOps();
            // The attribute table is passed to the server unchanged, and its result, possibly
            // null, is returned as is.
            users = wfServer.getUsersWithAttributes(attributes);
        } catch (ConfigException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.CONFIG_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (CMSException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        } catch (RemoteException e) {
            throw VMCUtils.getApplicationException(
                    VMCExtErrorCode.REMOTE_EXCEPTION,
                    UserGroupUtils.class, e.getLocalizedMessage(), e);
        }
        return users;
    }
}
