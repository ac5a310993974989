// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.ProjectData;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.AuthorizationException;
import com.vignette.as.client.exception.ValidationException;
import com.vignette.cms.client.common.ObjectId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A project (folder of content) with its path ("/A/B"). */
public class Project extends ManagedObject {
    ProjectData data;

    public Project() {
        super((Map<String, Object>) null);
    }

    public ProjectData getProjectData() {
        return data;
    }

    public void setProjectData(ProjectData data) {
        this.data = data;
    }

    public String getName() throws ApplicationException {
        return data.getName();
    }

    String parentPath() {
        String p = data.getProjectPath();
        return p.lastIndexOf('/') <= 0 ? null : p.substring(0, p.lastIndexOf('/'));
    }

    public IPagingList getSubprojects() throws ApplicationException, AuthorizationException {
        List<Object> result = new ArrayList<Object>();
        for (Project p : Repository.get().all(Project.class))
            if (data.getProjectPath().equals(p.parentPath()))
                result.add(p);
        return new ResultList(result);
    }

    public static IPagingList getRootProjects() throws ApplicationException, ValidationException {
        List<Object> result = new ArrayList<Object>();
        for (Project p : Repository.get().all(Project.class))
            if (p.parentPath() == null)
                result.add(p);
        return new ResultList(result);
    }

    public static Project findProjectByPath(String path) throws ApplicationException {
        for (Project p : Repository.get().all(Project.class))
            if (p.data.getProjectPath().equals(path))
                return p;
        return null;
    }

    public static Project findById(ObjectId id) throws ApplicationException, ValidationException {
        ManagedObject mo = Repository.get().find(id.getId());
        return mo instanceof Project ? (Project) mo : null;
    }
}
