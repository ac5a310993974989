/*
 * Message catalog for the role action menu, built on the MsgCat base class: every static
 * getMsgObject overload forwards to the inherited getMO of the single instance mInst, passing a
 * key, a class loader and zero to three message parameters. Callers pass one of the key constants
 * below as the key.
 */
package com.brirono.gcc.util.multidioma;

import com.vignette.util.MsgCat;
import com.vignette.util.MsgObject;

public class RolActionMenuMessages extends MsgCat 
{
    /**
     * Resource bundle name, equal to the literal passed to the constructor of mInst.
     */
    private static final String BUNDLE = "com.brirono.gcc.util.multidioma.RolActionMenuMessages";
    /**
     * Package number given as the third constructor argument of mInst.
     */
    private static final int PACKAGE_ID = 1232;
    /**
     * Message keys are zero-padded four-digit strings, one per label, numbered 0001 through 0020
     * with no gaps.
     */
    public static final String TXT_LBL_ACTIONS_MENU_NEW_NOTICIA = "0001";
    public static final String TXT_LBL_ACTIONS_MENU_ACCESS_PORTAL_PREVIEW = "0002";
    public static final String TXT_LBL_ACTIONS_MENU_ACCESS_PORTAL_DIFUSIO = "0003";
    public static final String TXT_LBL_ACTIONS_MENU_NEW_ARTICLE = "0004";
    public static final String TXT_LBL_ACTIONS_INFO_EXTENDIDA = "0005";
    public static final String TXT_LBL_ACTIONS_NOU_CONTINGUT = "0006";
    public static final String TXT_LBL_ACTIONS_EDITAR_CONTINGUT = "0007";
    public static final String TXT_LBL_TITULO_INFO_EXTENDIDA_CHANNEL = "0008";
    public static final String TXT_LBL_TEXT_INFO_EXTENDIDA_CHANNEL = "0009";
    public static final String TXT_LBL_TEXT_ERROR_INFO_EXTENDIDA_CHANNEL = "0010";
    public static final String TXT_LBL_TEXT_ESCOGER_PROJECT = "0011";
    public static final String TXT_LBL_TEXT_ERROR_ESCOGER_PROJECT = "0012";
    public static final String TXT_LBL_PASO1_TITULO = "0013";
    public static final String TXT_LBL_PASO1_TEXTO = "0014";
    public static final String TXT_LBL_PASO2_TITULO = "0015";
    public static final String TXT_LBL_PASO2_TEXTO = "0016";
    public static final String TXT_LBL_BUTTON_NAVEGAR = "0017";
    public static final String TXT_LBL_DPSUTILS = "0018";
    public static final String TXT_LBL_NAVEGADOR_CACHE = "0019";
    public static final String TXT_LBL_ACTIONS_AUDIT = "0020";

    /**
     * Private, so mInst, created at the end of the class, is the only instance.
     */
    private RolActionMenuMessages(int productId, String bundleName, int packageId) 
    {
        super(productId, bundleName, packageId);
    }

    /**
     * The first five overloads resolve messages with the class loader that loaded this class; the
     * one, two and three parameter forms wrap their arguments into an array before forwarding.
     */
    public static MsgObject getMsgObject(String pKey, Object[] pParameters) {
        return mInst.getMO(((Object)mInst).getClass().getClassLoader(), pKey, pParameters);
    }

    /**
     * With no parameters, null is passed as the parameter array.
     */
    public static MsgObject getMsgObject(String pKey) {
        return mInst.getMO(((Object)mInst).getClass().getClassLoader(), pKey, null);
    }

    public static MsgObject getMsgObject(String pKey, Object pParam1) {
        Object parameters[] = new Object[]{ pParam1 };
        return mInst.getMO(((Object)mInst).getClass().getClassLoader(), pKey, parameters);
    }

    public static MsgObject getMsgObject(String pKey, Object pParam1, Object pParam2) {
        Object parameters[] = new Object[]{ pParam1, pParam2 };
        return mInst.getMO(((Object)mInst).getClass().getClassLoader(), pKey, parameters);
    }

    public static MsgObject getMsgObject(String pKey, Object pParam1, Object pParam2, Object pParam3) {
        Object parameters[] = new Object[]{ pParam1, pParam2, pParam3 };
        return mInst.getMO(((Object)mInst).getClass().getClassLoader(), pKey, parameters);
    }

    /**
     * The remaining five overloads mirror the ones above but use the caller's class loader in
     * place of this class's.
     */
    public static MsgObject getMsgObject(ClassLoader pLoader, String pKey, Object[] pParameters) {
        return mInst.getMO(pLoader, pKey, pParameters);
    }

    public static MsgObject getMsgObject(ClassLoader pLoader, String pKey) {
        return mInst.getMO(pLoader, pKey, null);
    }

    public static MsgObject getMsgObject(ClassLoader pLoader, String pKey, Object pParam1) {
        Object parameters[] = new Object[]{ pParam1 };
        return mInst.getMO(pLoader, pKey, parameters);
    }

    public static MsgObject getMsgObject(ClassLoader pLoader, String pKey, Object pParam1, Object pParam2) {
        Object parameters[] = new Object[]{ pParam1, pParam2 };
        return mInst.getMO(pLoader, pKey, parameters);
    }

    public static MsgObject getMsgObject(ClassLoader pLoader, String pKey, Object pParam1, Object pParam2, Object pParam3) {
        Object parameters[] = new Object[]{ pParam1, pParam2, pParam3 };
        return mInst.getMO(pLoader, pKey, parameters);
    }

    /**
     * Declared last, but still set before any getMsgObject call runs, because calling a static
     * method first completes static initialization of the class; 26 is the product id argument of
     * the MsgCat constructor.
     */
    private static RolActionMenuMessages mInst = new RolActionMenuMessages(26, "com.brirono.gcc.util.multidioma.RolActionMenuMessages", PACKAGE_ID);
}
