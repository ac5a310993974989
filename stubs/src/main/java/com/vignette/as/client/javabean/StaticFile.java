// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.RequestParameters;
import com.vignette.as.client.common.StaticFileData;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.as.client.exception.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A static file: its placement path on the site and the file on disk that holds its bytes. */
public class StaticFile extends ManagedObject {
    String placementPath, file;

    StaticFile() {
        super((Map<String, Object>) null);
    }

    public String getPlacementPath() {
        return placementPath;
    }

    public StaticFileData getStaticFileData() {
        return new StaticFileData(placementPath);
    }

    /** The static files placed at any of the paths. */
    public static IPagingList findByPlacementPath(String[] paths, RequestParameters rp)
            throws ApplicationException, ValidationException {
        List<Object> result = new ArrayList<Object>();
        for (StaticFile f : Repository.get().all(StaticFile.class))
            if (Arrays.asList(paths).contains(f.placementPath))
                result.add(f);
        return new ResultList(result);
    }
}
