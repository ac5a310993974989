// Stand-in for the host API, written from this project's callers.
package com.vignette.as.client.javabean;

import com.vignette.as.client.common.AppObjectId;
import com.vignette.as.client.common.AttributeData;
import com.vignette.as.client.common.AttributeDefinitionData;
import com.vignette.as.client.common.ChannelContentAssociationData;
import com.vignette.as.client.common.ContentRelationInstance;
import com.vignette.as.client.common.ContentTypeData;
import com.vignette.as.client.common.DataType;
import com.vignette.as.client.common.DeploymentJobDefinition;
import com.vignette.as.client.common.ObjectTypeData;
import com.vignette.as.client.common.ProjectData;
import com.vignette.as.client.common.RelationData;
import com.vignette.as.client.common.ref.ChannelRef;
import com.vignette.as.client.common.ref.ManagedObjectRef;
import com.vignette.as.client.common.ref.ManagedObjectVCMRef;
import com.vignette.as.client.common.ref.ObjectTypeRef;
import com.vignette.cms.client.common.ObjectId;
import com.vignette.cms.client.common.ProjectBundle;
import com.vignette.cms.client.common.TaxonomyCategory;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The stand-in's data, held in memory. It is loaded on first use from the XML file named by the system
 * property {@code vignette.repository}, else from the classpath resource {@code vignette-repository.xml};
 * {@link #reset()} drops it so that the next use loads again. The format (every element optional and
 * repeatable; vcmId is the 40-character content-management id, record ids end in RCRD and static file ids
 * in STFL; id is the object id and defaults to vcmId; a missing vcmId is generated):
 *
 * <pre>
 * &lt;repository management="true|false" stage="stage name" ewebeditpro="/context/" user="signed-in user"&gt;
 *   &lt;prefix name="static_file" value="/static/"/&gt;           URL path prefixes (ConfigUtil.getURLPathPrefix)
 *   &lt;config name="cacheActive" value="1"/&gt;            config values (SysUtil, config space)
 *   &lt;jdbc name="Continguts" url="jdbc:h2:mem:x;MODE=Oracle" user="sa" password=""/&gt;
 *        JDBC resources: ConfigUtil.getJDBCConnection(name), JNDI "java:comp/env/jdbc/name" and
 *        "vignette.jdbc.name"; ConfigUtil.getASConnection() opens "VgnNonTxDataSource". The host's own
 *        tables: add ";INIT=RUNSCRIPT FROM 'classpath:com/vignette/vignette-tables.sql'" to an H2 URL.
 *   &lt;type name="Noticies" vcmId id schema="VGNMSCON"&gt;          a content type; its top relation
 *     &lt;attribute name="titol" type="string|int|tinyint|numerical|date" key="true" column displayName comment ordering/&gt;
 *     &lt;relation name="MULTIIDIOMA" schema&gt;&lt;attribute .../&gt;&lt;/relation&gt;
 *   &lt;/type&gt;
 *   &lt;site name vcmId id url="http://host/site" locale="ca_ES" status published
 *         assets archived unassigned="channel vcmIds"&gt;
 *     &lt;channel name vcmId id description&gt;                     top channels; the first is the home channel
 *       &lt;format name="default" template="template vcmId"/&gt;  the channel's page: format to template
 *       &lt;channel .../&gt;                                       subchannels, in order
 *     &lt;/channel&gt;
 *   &lt;/site&gt;
 *   &lt;template name vcmId id channelPath="/home/sub" menuItem="menu item id"/&gt;
 *   &lt;content type="Noticies" name vcmId id status published project="/A/B" channels="vcmIds"
 *            categories="/Tax/Cat ..."&gt;
 *     &lt;attr name="titol"&gt;text&lt;/attr&gt;  (or value="..."; dates as yyyy-MM-dd[ HH:mm:ss], held as java.sql.Timestamp)
 *     &lt;row relation="MULTIIDIOMA"&gt;&lt;attr name="idioma"&gt;ca_ES&lt;/attr&gt;&lt;/row&gt;   (rows may hold nested rows)
 *   &lt;/content&gt;
 *   &lt;file name vcmId id project path="/css/a.css" file="path on disk" channels status published/&gt;
 *   &lt;project name vcmId id&gt;&lt;project .../&gt;&lt;/project&gt;        path "/A/B"
 *   &lt;category name id description&gt;&lt;category .../&gt;&lt;/category&gt;  taxonomy; path "/A/B"
 *   &lt;taxonomy name vcmId status published/&gt;   the taxonomy object, also put in VGNDATAXONOMY of the
 *        VgnNonTxDataSource database if there is one; categories added later also go in its VGNDATAXONOMYCATEGORY
 *   &lt;role name capabilities="VCM ..."/&gt;
 *   &lt;group name roles="..."&gt;&lt;group .../&gt;&lt;/group&gt;     roles: comma-separated (a role name may hold spaces)
 *   &lt;user name password firstName lastName locale guest="false" groups="..." roles="..."/&gt;
 * &lt;/repository&gt;
 * </pre>
 */
public final class Repository {
    /** A user of the data file. */
    public static class Account {
        public String name, password, firstName, lastName, locale;
        public boolean guest;
        public List<String> groups, roles;
    }

    /** A group of the data file; parent is null for a top-level group. */
    public static class Group {
        public String name, parent;
        public List<String> roles;
    }

    private static Repository instance;

    private final List<ManagedObject> objects = new ArrayList<ManagedObject>();
    private final Map<String, ManagedObject> index = new HashMap<String, ManagedObject>();
    private final Map<String, DeploymentJobDefinition> jobs = new HashMap<String, DeploymentJobDefinition>();
    private final Map<String, Integer> sequences = new HashMap<String, Integer>();
    public final Map<String, String> prefixes = new HashMap<String, String>();
    public final Map<String, String> config = new HashMap<String, String>();
    /** JDBC resource name to {url, user, password}. */
    public final Map<String, String[]> jdbc = new HashMap<String, String[]>();
    public final List<TaxonomyCategory> categories = new ArrayList<TaxonomyCategory>();
    public final List<Account> users = new ArrayList<Account>();
    public final List<Group> groups = new ArrayList<Group>();
    /** Role name to its capabilities. */
    public final Map<String, String> roles = new LinkedHashMap<String, String>();
    public boolean management;
    public String stage, eWebEditProContext;
    /** The signed-in user's name, or null. */
    public String currentUser;

    public static synchronized Repository get() {
        if (instance == null)
            instance = load();
        return instance;
    }

    /** Drops the data; the next use loads the data file again. */
    public static synchronized void reset() {
        instance = null;
    }

    private static Repository load() {
        String path = System.getProperty("vignette.repository");
        try {
            InputStream in = path != null ? new java.io.FileInputStream(path)
                    : Repository.class.getClassLoader().getResourceAsStream("vignette-repository.xml");
            Repository r = new Repository();
            if (in != null) {
                try {
                    r.read(new SAXBuilder().build(in).getRootElement());
                } finally {
                    in.close();
                }
            }
            return r;
        } catch (Exception e) {
            throw new IllegalStateException("Can't load the repository " + (path != null ? path : "vignette-repository.xml"), e);
        }
    }

    /** A new 40-character id ending in the suffix. */
    public static String newId(String suffix) {
        String hex = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").toUpperCase();
        return hex.substring(0, 40 - suffix.length()) + suffix;
    }

    // ---------------------------------------------------------------- lookups

    /** The object with that object id or content-management id, or null. */
    public ManagedObject find(String id) {
        return id == null ? null : index.get(id);
    }

    /** The object a reference names: a type, an object by key attribute values, or by id. */
    public ManagedObject find(ManagedObjectRef ref) {
        if (ref == null)
            return null;
        if (ref instanceof ObjectTypeRef)
            return type(ref.toString());
        if (ref.getKeys() == null)
            return find(ref.toString());
        ObjectType t = ref.getTypeRef() == null ? null : type(ref.getTypeRef().getId());
        for (ContentInstance ci : all(ContentInstance.class)) {
            boolean same = ci.type == t;
            for (AttributeData key : ref.getKeys())
                same = same && String.valueOf(key.getValue()).equals(String.valueOf(ci.values.get(key.getName())));
            if (same)
                return ci;
        }
        return null;
    }

    /** The object type with that id, content-management id or name, or null. */
    public ObjectType type(String idOrName) {
        ManagedObject mo = find(idOrName);
        if (mo instanceof ObjectType)
            return (ObjectType) mo;
        for (ObjectType t : all(ObjectType.class))
            if (t.name.equals(idOrName))
                return t;
        return null;
    }

    /** The built-in object type of channels, sites, content types and so on. */
    ObjectType builtinType(String name) {
        ObjectType t = type(name);
        if (t == null) {
            t = new ObjectType(new ObjectTypeData(name, new RelationData(name, null, new ArrayList<AttributeDefinitionData>()),
                    new ArrayList<RelationData>()));
            String id = (name.toUpperCase() + "000000000000000000000000000000000000").substring(0, 36) + "OTYP";
            register(t, id, id);
        }
        return t;
    }

    /** All objects of that class, in load order. */
    public <T> List<T> all(Class<T> c) {
        List<T> l = new ArrayList<T>();
        for (ManagedObject mo : objects)
            if (c.isInstance(mo))
                l.add(c.cast(mo));
        return l;
    }

    /** True when the value matches the pattern, where "*" stands for any text. */
    public static boolean glob(String pattern, String value) {
        if (value == null)
            return false;
        StringBuilder re = new StringBuilder();
        String[] parts = pattern.split("\\*", -1);
        for (int i = 0; i < parts.length; i++)
            re.append(i > 0 ? ".*" : "").append(java.util.regex.Pattern.quote(parts[i]));
        return value.matches("(?s)" + re);
    }

    /** The site's top channels, the home channel first. */
    public List<Channel> topChannels(Site site) {
        List<Channel> l = new ArrayList<Channel>();
        for (String id : site.topChannels)
            l.add((Channel) find(id));
        return l;
    }

    /** A channel's page: format name to template content-management id; null when there is no such channel. */
    public Map<String, String> formatsOf(String channelId) {
        ManagedObject mo = find(channelId);
        return mo instanceof Channel ? ((Channel) mo).formats : null;
    }

    /** The object's name (the stand-in's getName never fails). */
    public String nameOf(ManagedObject mo) {
        try {
            return mo.getName();
        } catch (com.vignette.as.client.exception.ApplicationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The path of the project that holds the object (a project's own path for a project). */
    public String projectPathOf(ManagedObject mo) {
        return mo instanceof Project ? ((Project) mo).getProjectData().getProjectPath() : mo.projectPath;
    }

    /** The account of that user name, or null. */
    public Account user(String name) {
        for (Account a : users)
            if (a.name.equals(name))
                return a;
        return null;
    }

    public TaxonomyCategory category(String id) {
        for (TaxonomyCategory c : categories)
            if (c.getId().getId().equals(id))
                return c;
        return null;
    }

    // ---------------------------------------------------------------- changes

    void register(ManagedObject mo, String id, String vcmId) {
        mo.vcmId = vcmId != null ? vcmId : newId(mo instanceof StaticFile ? "STFL" : mo instanceof ContentInstance ? "RCRD" : "VCMO");
        mo.id = id != null ? id : mo.vcmId;
        if (mo.status == null)
            mo.status = "approved";
        if (mo.type == null && !(mo instanceof ContentInstance) && !(mo instanceof ObjectType && mo.name.equals("ObjectType")))
            mo.type = builtinType(mo instanceof ContentType ? "ContentType" : mo instanceof ObjectType ? "ObjectType"
                    : mo.getClass().getSimpleName().equals("Template") ? "VgnExtTemplate" : mo.getClass().getSimpleName());
        objects.add(mo);
        index.put(mo.id, mo);
        index.put(mo.vcmId, mo);
    }

    synchronized void commit(ManagedObject mo) {
        if (!objects.contains(mo)) {
            if (mo.status == null)
                mo.status = "draft";
            register(mo, null, null);
            if (mo instanceof Project) {
                ProjectData d = ((Project) mo).data;
                d.setId(new ObjectId(mo.id));
                Project parent = findProject(((Project) mo).parentPath());
                d.setParentProjectId(new ObjectId(parent == null ? null : parent.id));
            }
            if (mo instanceof Site)
                ((Site) mo).data.setId(new AppObjectId(mo.id));
        }
    }

    synchronized void remove(ManagedObject mo) {
        objects.remove(mo);
        index.values().removeAll(Collections.singleton(mo));
    }

    private Project findProject(String path) {
        for (Project p : all(Project.class))
            if (p.data.getProjectPath().equals(path))
                return p;
        return null;
    }

    ObjectId addJob(DeploymentJobDefinition job) {
        String id = newId("JOB_");
        jobs.put(id, job);
        return new ObjectId(id);
    }

    DeploymentJobDefinition job(ObjectId id) {
        return jobs.get(id.getId());
    }

    /** The next value of a sequence named "SCHEMA.COLUMN": one past the highest value held so far. */
    synchronized Integer nextId(String sequence) {
        Integer last = sequences.get(sequence);
        if (last == null) {
            last = 0;
            String column = sequence.substring(sequence.lastIndexOf('.') + 1);
            for (ContentInstance ci : all(ContentInstance.class))
                for (AttributeDefinitionData a : ci.getObjectType().getData().getAttributeDefinitions())
                    if (column.equalsIgnoreCase(a.getColumnSource()) && ci.values.get(a.getName()) instanceof Number)
                        last = Math.max(last, ((Number) ci.values.get(a.getName())).intValue());
        }
        sequences.put(sequence, last + 1);
        return last + 1;
    }

    /**
     * Adds the taxonomy category at that path, and any missing parent. With a content-management database
     * each one (parents first) is also stored in its VGNDATAXONOMYCATEGORY table, unless a row has that path.
     */
    synchronized TaxonomyCategory addCategory(String path, String description) throws SQLException {
        TaxonomyCategory c = null;
        for (TaxonomyCategory k : categories)
            if (k.getPath().equals(path))
                c = k;
        int slash = path.lastIndexOf('/');
        TaxonomyCategory parent = slash <= 0 ? null : addCategory(path.substring(0, slash), description);
        if (c == null) {
            c = new TaxonomyCategory(newId("TAXC"), parent == null ? null : parent.getId().getId(),
                    path.substring(slash + 1), description, path);
            categories.add(c);
        }
        update("INSERT INTO VGNDATAXONOMYCATEGORY (ID, NAME, PARENTID, TAXONOMYID, PATH) SELECT ?, ?, ?, "
                + "(SELECT MIN(ID) FROM VGNDATAXONOMY), ? FROM DUAL WHERE NOT EXISTS "
                + "(SELECT 1 FROM VGNDATAXONOMYCATEGORY WHERE PATH = ?)", c.getId().getId(), c.getName(),
                c.getParentId().getId(), path, path);
        return c;
    }

    /** Runs the statement on the content-management database (resource VgnNonTxDataSource), if there is one. */
    private void update(String sql, String... params) throws SQLException {
        String[] r = jdbc.get("VgnNonTxDataSource");
        if (r == null)
            return;
        Connection con = DriverManager.getConnection(r[0], r[1], r[2]);
        try {
            PreparedStatement ps = con.prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
                ps.setString(i + 1, params[i]);
            ps.executeUpdate();
        } finally {
            con.close();
        }
    }

    // ---------------------------------------------------------------- loading

    private static List<String> words(String s) {
        return s == null || s.trim().isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.trim().split("\\s+")));
    }

    /** A comma-separated list of names. */
    private static List<String> names(String s) {
        List<String> l = new ArrayList<String>();
        for (String n : s == null ? new String[0] : s.split(","))
            if (!n.trim().isEmpty())
                l.add(n.trim());
        return l;
    }

    private void read(Element root) throws Exception {
        management = "true".equals(root.getAttributeValue("management"));
        stage = root.getAttributeValue("stage");
        eWebEditProContext = root.getAttributeValue("ewebeditpro");
        currentUser = root.getAttributeValue("user");
        for (Element e : children(root, "prefix"))
            prefixes.put(e.getAttributeValue("name"), e.getAttributeValue("value"));
        for (Element e : children(root, "config"))
            config.put(e.getAttributeValue("name"), e.getAttributeValue("value"));
        for (Element e : children(root, "jdbc"))
            jdbc.put(e.getAttributeValue("name"), new String[] { e.getAttributeValue("url"), e.getAttributeValue("user"),
                    e.getAttributeValue("password") });
        for (Element e : children(root, "type"))
            readType(e);
        for (Element e : children(root, "project"))
            readProject(e, "");
        for (Element e : children(root, "template"))
            register(new com.vignette.ext.templating.client.javabean.Template(e.getAttributeValue("name"),
                    e.getAttributeValue("channelPath"), e.getAttributeValue("menuItem")), e.getAttributeValue("id"),
                    e.getAttributeValue("vcmId"));
        for (Element e : children(root, "site"))
            readSite(e);
        for (Element e : children(root, "content"))
            readContent(e);
        for (Element e : children(root, "file"))
            readFile(e);
        for (Element e : children(root, "category"))
            readCategory(e, null, "");
        for (Element e : children(root, "taxonomy")) {
            Taxonomy t = new Taxonomy();
            common(t, e);
            register(t, e.getAttributeValue("id"), e.getAttributeValue("vcmId"));
            update("MERGE INTO VGNDATAXONOMY KEY (ID) VALUES (?, ?)", t.vcmId, t.name);
        }
        for (Element e : children(root, "role"))
            roles.put(e.getAttributeValue("name"), e.getAttributeValue("capabilities"));
        for (Element e : children(root, "group"))
            readGroup(e, null);
        for (Element e : children(root, "user")) {
            Account a = new Account();
            a.name = e.getAttributeValue("name");
            a.password = e.getAttributeValue("password");
            a.firstName = e.getAttributeValue("firstName");
            a.lastName = e.getAttributeValue("lastName");
            a.locale = e.getAttributeValue("locale");
            a.guest = "true".equals(e.getAttributeValue("guest"));
            a.groups = words(e.getAttributeValue("groups"));
            a.roles = names(e.getAttributeValue("roles"));
            users.add(a);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Element> children(Element e, String name) {
        return e.getChildren(name);
    }

    private static List<AttributeDefinitionData> attributes(Element e) {
        List<AttributeDefinitionData> l = new ArrayList<AttributeDefinitionData>();
        int i = 0;
        for (Element a : children(e, "attribute")) {
            String ordering = a.getAttributeValue("ordering");
            l.add(new AttributeDefinitionData(a.getAttributeValue("name"), DataType.forName(a.getAttributeValue("type")),
                    "true".equals(a.getAttributeValue("key")), a.getAttributeValue("column"), a.getAttributeValue("displayName"),
                    a.getAttributeValue("comment"), ordering == null ? i : Integer.parseInt(ordering)));
            i++;
        }
        return l;
    }

    private void readType(Element e) {
        String name = e.getAttributeValue("name");
        List<RelationData> relations = new ArrayList<RelationData>();
        for (Element r : children(e, "relation"))
            relations.add(new RelationData(r.getAttributeValue("name"), r.getAttributeValue("schema"), attributes(r)));
        ContentType t = new ContentType(new ContentTypeData(name, new RelationData(name, e.getAttributeValue("schema"), attributes(e)),
                relations));
        register(t, e.getAttributeValue("id"), e.getAttributeValue("vcmId"));
    }

    private void common(ManagedObject mo, Element e) {
        mo.name = e.getAttributeValue("name");
        mo.status = e.getAttributeValue("status", "approved");
        mo.published = !"false".equals(e.getAttributeValue("published"));
        mo.projectPath = e.getAttributeValue("project");
        mo.categories.addAll(words(e.getAttributeValue("categories")));
    }

    private void readProject(Element e, String parentPath) {
        ProjectBundle b = new ProjectBundle();
        b.setProjectPath(parentPath + "/" + e.getAttributeValue("name"));
        Project p = new Project();
        p.data = new ProjectData(b);
        common(p, e);
        register(p, e.getAttributeValue("id"), e.getAttributeValue("vcmId"));
        p.data.setId(new ObjectId(p.id));
        Project parent = findProject(parentPath);
        p.data.setParentProjectId(new ObjectId(parent == null ? null : parent.id));
        for (Element c : children(e, "project"))
            readProject(c, b.getProjectPath());
    }

    private void readSite(Element e) {
        Site s = new Site();
        common(s, e);
        s.data.setName(e.getAttributeValue("name"));
        s.data.setSiteUrl(e.getAttributeValue("url"));
        s.data.setDescription(e.getAttributeValue("description"));
        String locale = e.getAttributeValue("locale");
        if (locale != null)
            s.locale = new Locale(locale.split("_")[0], locale.contains("_") ? locale.split("_")[1] : "");
        s.assets = e.getAttributeValue("assets");
        s.archived = e.getAttributeValue("archived");
        s.unassigned = e.getAttributeValue("unassigned");
        register(s, e.getAttributeValue("id"), e.getAttributeValue("vcmId"));
        s.data.setId(new AppObjectId(s.id));
        for (Element c : children(e, "channel"))
            s.topChannels.add(readChannel(c, null, 0).vcmId);
    }

    private Channel readChannel(Element e, Channel parent, int order) {
        Channel c = new Channel();
        common(c, e);
        c.data.setName(e.getAttributeValue("name"));
        c.data.setDescription(e.getAttributeValue("description"));
        c.data.setOrderAsSibling(order);
        if (parent != null)
            c.data.setParentChannelRef(new ChannelRef(parent.vcmId));
        for (Element f : children(e, "format"))
            c.formats.put(f.getAttributeValue("name"), f.getAttributeValue("template"));
        register(c, e.getAttributeValue("id"), e.getAttributeValue("vcmId"));
        int i = 0;
        for (Element sub : children(e, "channel"))
            readChannel(sub, c, i++);
        return c;
    }

    private void associate(ManagedObject mo, Element e) {
        for (String id : words(e.getAttributeValue("channels"))) {
            ChannelContentAssociationData a = new ChannelContentAssociationData();
            a.setContentRef(new ManagedObjectVCMRef(mo.vcmId));
            ((Channel) find(id)).data.addContentAssociations(a);
        }
    }

    private static Object value(AttributeDefinitionData def, Element a) throws Exception {
        String text = a.getAttributeValue("value", a.getText());
        if (def == null || text == null || (text.isEmpty() && !def.getDataType().equals(DataType.STRING)))
            return text;
        DataType t = def.getDataType();
        if (t.isInt() || t.isTinyInt())
            return Integer.valueOf(text.trim());
        if (t.isNumerical())
            return new BigDecimal(text.trim());
        if (t.isDate())
            return new java.sql.Timestamp(new SimpleDateFormat(text.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd")
                    .parse(text.trim()).getTime());
        return text;
    }

    private static Map<String, Object> values(AttributeDefinitionData[] defs, Element e) throws Exception {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (AttributeDefinitionData d : defs)
            values.put(d.getName(), null);
        for (Element a : children(e, "attr")) {
            AttributeDefinitionData def = null;
            for (AttributeDefinitionData d : defs)
                if (d.getName().equals(a.getAttributeValue("name")))
                    def = d;
            values.put(a.getAttributeValue("name"), value(def, a));
        }
        return values;
    }

    private void readContent(Element e) throws Exception {
        ContentType t = (ContentType) type(e.getAttributeValue("type"));
        if (t == null)
            throw new IllegalArgumentException("Unknown content type " + e.getAttributeValue("type"));
        ContentInstance ci = new ContentInstance(values(t.getData().getAttributeDefinitions(), e));
        ci.type = t;
        common(ci, e);
        for (Map.Entry<String, List<ContentRelationInstance>> r : rows(t, e).entrySet())
            ci.relations.put(r.getKey(), r.getValue());
        register(ci, e.getAttributeValue("id"), e.getAttributeValue("vcmId"));
        associate(ci, e);
    }

    /** The rows under e, by relation name; a row may hold rows of nested relations. */
    private Map<String, List<ContentRelationInstance>> rows(ContentType t, Element e) throws Exception {
        Map<String, List<ContentRelationInstance>> rows = new LinkedHashMap<String, List<ContentRelationInstance>>();
        for (Element row : children(e, "row")) {
            String rel = row.getAttributeValue("relation");
            RelationData rd = t.getData().getRelation(rel);
            java.util.Hashtable<String, Object> nested = new java.util.Hashtable<String, Object>();
            for (Map.Entry<String, List<ContentRelationInstance>> n : rows(t, row).entrySet())
                nested.put(n.getKey(), n.getValue().toArray(new AttributedObject[0]));
            if (!rows.containsKey(rel))
                rows.put(rel, new ArrayList<ContentRelationInstance>());
            rows.get(rel).add(new ContentRelationInstance(values(
                    rd == null ? new AttributeDefinitionData[0] : rd.getAttributeDefinitions(), row), nested));
        }
        return rows;
    }

    private void readFile(Element e) {
        StaticFile f = new StaticFile();
        common(f, e);
        f.placementPath = e.getAttributeValue("path");
        f.file = e.getAttributeValue("file");
        register(f, e.getAttributeValue("id"), e.getAttributeValue("vcmId"));
        associate(f, e);
    }

    /** A taxonomy, the managed object that holds the categories. */
    private static final class Taxonomy extends ManagedObject {
        Taxonomy() {
            super((Map<String, Object>) null);
        }
    }

    private void readCategory(Element e, String parentId, String parentPath) {
        String id = e.getAttributeValue("id", newId("TAXC"));
        String path = parentPath + "/" + e.getAttributeValue("name");
        categories.add(new TaxonomyCategory(id, parentId, e.getAttributeValue("name"), e.getAttributeValue("description"), path));
        for (Element c : children(e, "category"))
            readCategory(c, id, path);
    }

    private void readGroup(Element e, String parent) {
        Group g = new Group();
        g.name = e.getAttributeValue("name");
        g.parent = parent;
        g.roles = names(e.getAttributeValue("roles"));
        groups.add(g);
        for (Element c : children(e, "group"))
            readGroup(c, g.name);
    }

    /** The file on disk that holds a static file's bytes. */
    File fileOf(StaticFile f) {
        return f.file == null ? null : new File(f.file);
    }
}
