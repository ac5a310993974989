import com.brirono.gcc.presentation.componentes.utils.XSLUtils;
import com.brirono.gcc.util.content.ContentUtils;
import com.brirono.gcc.util.dps.cache.framework.CanalsCache;
import com.brirono.gcc.util.dps.cache.framework.ElementCanals;
import com.brirono.gcc.util.links.GestorLinks;
import com.brirono.gcc.util.multidioma.GestorEtiquetas;
import com.vignette.ext.templating.util.PageUtil;
import com.vignette.ext.templating.util.RequestContext;
import com.vignette.standin.PageRequest;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.jsp.PageContext;

/**
 * The host's part of a page template, on the data of example/example-repository.xml: a request for the
 * "actualitat" channel of site "portal" and its RequestContext, then the library's helpers as a template
 * calls them. Run from the repository root (see the README).
 */
public class Example {
    static final String ACTUALITAT = "e0b200000000000000000000000000ACTUALITAT";
    static final String AGENDA = "e0b3000000000000000000000000000000AGENDA";
    static final String NOTICIA = "e0d100000000000000000000000000000000RCRD";
    static final String SALUTACIO_XSL = "e0e100000000000000000000000000000000RCRD";

    public static void main(String[] args) throws Exception {
        System.setProperty("vignette.repository", "example/example-repository.xml");

        // The host: a request for a page of the channel, its language attribute, and the page's RequestContext.
        PageContext page = PageRequest.pageContext("http://localhost:8080/portal/actualitat?vgnextchannel=" + ACTUALITAT,
                new Locale("ca", "ES"));
        page.getRequest().setAttribute("idioma", "ca_ES");
        RequestContext rc = PageUtil.getCurrentRequestContext(page);

        ElementCanals canal = CanalsCache.getElementFromCache(ACTUALITAT);
        System.out.println("CanalsCache.getElementFromCache: path=" + canal.getPath() + " url=" + canal.getFixURL()
                + " name=" + canal.getName());
        System.out.println("ContentUtils.obtenerNombreCanal: " + ContentUtils.obtenerNombreCanal(ACTUALITAT, "ca_ES"));
        System.out.println("ContentUtils.obtenerNombreContenido: " + ContentUtils.obtenerNombreContenido(rc, NOTICIA));
        System.out.println("GestorLinks.linkToCanal: " + GestorLinks.linkToCanal(AGENDA, null, rc, new Hashtable<String, String>(), true));
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("pagina", "1");
        System.out.println("GestorLinks.linkToContenidoVCM: " + GestorLinks.linkToContenidoVCM(NOTICIA, ACTUALITAT, "detall", rc, params));
        System.out.println("GestorEtiquetas.getEtiqueta: " + GestorEtiquetas.getEtiqueta(rc, "comu.popups.titulo", "(no label)"));
        HashMap<String, String> xslParams = new HashMap<String, String>();
        xslParams.put("idioma", "ca_ES");
        System.out.println("XSLUtils.transform: "
                + XSLUtils.transform(SALUTACIO_XSL, "<salutacio><nom>M\u00f3n</nom></salutacio>", xslParams));
    }
}
