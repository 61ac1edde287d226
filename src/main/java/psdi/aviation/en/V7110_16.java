/*
 * Aviation upgrade step built on AutoUpgradeTemplateIS. init runs no SQL; it only fills inherited
 * fields with string arrays naming views, new tables with their columns and unique indexes, and
 * columns added to existing tables. Each overridden hook calls its superclass version first and
 * then adds its own work. process adds menu rows and cloned applications and passes extra same-as
 * mappings to sameasUpdateSub, nativeAddSameasColumns adds nullable plain columns, and
 * nativeCreateOtherTables creates PLUSACMAPPLE from its metadata. When the inherited dbIn is 3,
 * process and doMasterScript write different lengths to the PLUSADUEDATEEXP attribute through one
 * shared helper.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.util.HashMap;

import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * The class declares no fields. scriptFileName, the arrays set in init, dbIn and util all come
 * from the superclass, so every step below reads or writes inherited state rather than anything
 * owned here.
 */
public class V7110_16
    extends AutoUpgradeTemplateIS
{

    /**
     * Passes the connection unchanged to the superclass constructor. The three constructors differ
     * only in which of connection, option map and output stream they forward, and none of them
     * adds setup of its own.
     */
    public V7110_16(Connection connection) throws Exception
    {
        super(connection);
    }

    /**
     * Same as the one-argument form, but also forwards the PrintStream to the superclass.
     */
    public V7110_16(Connection connection, PrintStream printstream) throws Exception
    {
        super(connection, printstream);
    }

    /**
     * Forwards the connection, the raw HashMap and the PrintStream unchanged. Nothing here reads
     * or checks the map's contents.
     */
    public V7110_16(Connection connection, HashMap hashmap, PrintStream printstream) throws Exception
    {
        super(connection, hashmap, printstream);
    }

    /**
     * Every name below is a plain string literal, so editing these arrays changes which schema
     * objects the script handles. Column rows come in two shapes: two elements (table, column) or
     * four elements (table, column, referenced table, referenced column). The methods in this
     * class that filter such rows compare the row length exactly. nativeAddSameasColumns accepts
     * only length 2 and the mapping helper called from process accepts only length 4, so a row of
     * any other length is silently passed over by both.
     */
    protected void init() throws Exception
    {
        // The script is identified by the same string as the class name, V7110_16.
        scriptFileName = "V7110_16";
        // Five upper-case view names. None of them also appears in newPTables.
        changeViews = (new String[] {
            "PLUSACMVBUILD", "PLUSACMVBUILDITEM", "PLUSAVHIGHERPART", "PLUSACMVCONFIG", "PLUSAVPATHCHILDM"
        });
        // Upper-case names of the tables this step introduces, eight rows of five. PLUSACMAPPLE is
        // not in this list, although colsNewPTables and newUniqueIndexArray both describe it. Its
        // CREATE statement is issued separately by nativeCreateOtherTables below.
        newPTables = (new String[] {
            "PLUSACACAT", "PLUSACACATSR", "PLUSACMMODEL", "PLUSACMBUILDITEM", "PLUSACAXMASTERPM", 
            "PLUSATR", "PLUSATRBUILDITEM", "PLUSAANTRAN", "PLUSANBDIMAPPING", "PLUSACMPATH", 
            "PLUSACMREVISION", "PLUSACMBUILD", "PLUSACMCONFIG", "PLUSACMFORMULA", "PLUSASAONOFF", 
            "PLUSALFCNTOFFSET", "PLUSALFDEFERRAL", "PLUSAANBDISTATUS", "PLUSACMSTEP", "PLUSACMFLAG", 
            "PLUSALFEVTOFFSET", "PLUSALFPMACTION", "PLUSASAASSETSN", "PLUSASAEICONFIG", "PLUSASAPMACTION", 
            "PLUSATRCAT", "PLUSATRMODEL", "PLUSATREVENT", "PLUSATRASSET", "PLUSACMLABEL", 
            "PLUSACMXCAT", "PLUSASAASSETCAT", "PLUSASAEIREG", "PLUSATRBUILD", "PLUSASADEFERRAL", 
            "PLUSACMXCOMPUTE", "PLUSATRSTATUS", "PLUSATRASSETSTAT", "PLUSALFEVENT", "PLUSASANONSERIAL"
        });
        // Rows are grouped by table in the order of newPTables, with the PLUSACMAPPLE group
        // inserted after PLUSACMREVISION. Each group opens with the table's own ID column, which
        // is the table name plus ID, for example PLUSACACAT then PLUSACACATID. Four-element rows
        // add a referenced table and column, as in
        // {"PLUSACACAT","LANGCODE","LANGUAGE","MAXLANGCODE"}. References can point back into the
        // same table, such as PLUSATR.SUPERSEDEDBY to PLUSATR.PLUSATRID. They can also point ahead
        // to a group listed later, such as PLUSANBDIMAPPING.CONFIGID to
        // PLUSACMCONFIG.PLUSACMCONFIGID.
        colsNewPTables = (new String[][] {
            {
                "PLUSACACAT", "PLUSACACATID"
            }, {
                "PLUSACACAT", "HASLD"
            }, {
                "PLUSACACAT", "ITEM"
            }, {
                "PLUSACACAT", "PART"
            }, {
                "PLUSACACAT", "REV"
            }, {
                "PLUSACACAT", "COMPANIESID", "COMPANIES", "COMPANIESID"
            }, {
                "PLUSACACAT", "ITEMID", "ITEM", "ITEMID"
            }, {
                "PLUSACACAT", "COMPANY", "COMPANIES", "COMPANY"
            }, {
                "PLUSACACAT", "ITEMNUM", "ITEM", "ITEMNUM"
            }, {
                "PLUSACACAT", "DESCRIPTION"
            }, {
                "PLUSACACAT", "LANGCODE", "LANGUAGE", "MAXLANGCODE"
            }, {
                "PLUSACACAT", "DESCRIPTION_LONGDESCRIPTION"
            }, {
                "PLUSACACATSR", "PLUSACACATSRID"
            }, {
                "PLUSACACATSR", "CATID", "PLUSACACAT", "PLUSACACATID"
            }, {
                "PLUSACACATSR", "SERIALUOC"
            }, {
                "PLUSACACATSR", "SREXPRESSION"
            }, {
                "PLUSACACATSR", "RULEPOSITIVE"
            }, {
                "PLUSACMMODEL", "PLUSACMMODELID"
            }, {
                "PLUSACMMODEL", "SERIES"
            }, {
                "PLUSACMMODEL", "MODEL"
            }, {
                "PLUSACMMODEL", "CLASS"
            }, {
                "PLUSACMMODEL", "CODE"
            }, {
                "PLUSACMMODEL", "LCNSTRUCTURE"
            }, {
                "PLUSACMMODEL", "TOPLCN"
            }, {
                "PLUSACMMODEL", "INSTALLABLE"
            }, {
                "PLUSACMMODEL", "LABELSYSTEM"
            }, {
                "PLUSACMMODEL", "COMMENTS"
            }, {
                "PLUSACMMODEL", "HASLD"
            }, {
                "PLUSACMMODEL", "DESCRIPTION"
            }, {
                "PLUSACMMODEL", "LANGCODE", "LANGUAGE", "MAXLANGCODE"
            }, {
                "PLUSACMMODEL", "DESCRIPTION_LONGDESCRIPTION"
            }, {
                "PLUSACMBUILDITEM", "PLUSACMBUILDITEMID"
            }, {
                "PLUSACMBUILDITEM", "MODELID"
            }, {
                "PLUSACMBUILDITEM", "NAME"
            }, {
                "PLUSACMBUILDITEM", "ICON"
            }, {
                "PLUSACAXMASTERPM", "PLUSACAXMASTERPMID"
            }, {
                "PLUSACAXMASTERPM", "CATID", "PLUSACACAT", "PLUSACACATID"
            }, {
                "PLUSACAXMASTERPM", "MASTERPMID", "MASTERPM", "MASTERPMID"
            }, {
                "PLUSACAXMASTERPM", "MASTERPMNUM", "PM", "PMNUM"
            }, {
                "PLUSACAXMASTERPM", "BUILDITEMID", "PLUSACMBUILDITEM", "PLUSACMBUILDITEMID"
            }, {
                "PLUSATR", "PLUSATRID"
            }, {
                "PLUSATR", "HASLD"
            }, {
                "PLUSATR", "TYPE"
            }, {
                "PLUSATR", "PUBLICATION"
            }, {
                "PLUSATR", "STATUS"
            }, {
                "PLUSATR", "USERKEY1"
            }, {
                "PLUSATR", "USERKEY2"
            }, {
                "PLUSATR", "USERKEY3"
            }, {
                "PLUSATR", "USERKEY4"
            }, {
                "PLUSATR", "EFFECTIVEDATE"
            }, {
                "PLUSATR", "REQUIRED"
            }, {
                "PLUSATR", "NARRATIVE"
            }, {
                "PLUSATR", "RECISIONDATE"
            }, {
                "PLUSATR", "TITLE"
            }, {
                "PLUSATR", "LANGCODE", "LANGUAGE", "MAXLANGCODE"
            }, {
                "PLUSATR", "TITLE_LONGDESCRIPTION"
            }, {
                "PLUSATR", "SUPERSEDEDBY", "PLUSATR", "PLUSATRID"
            }, {
                "PLUSATR", "SUPERSEDINGPUB", "PLUSATR", "PUBLICATION"
            }, {
                "PLUSATRBUILDITEM", "PLUSATRBUILDITEMID"
            }, {
                "PLUSATRBUILDITEM", "TRID", "PLUSATR", "PLUSATRID"
            }, {
                "PLUSATRBUILDITEM", "BUILDITEMID", "PLUSACMBUILDITEM", "PLUSACMBUILDITEMID"
            }, {
                "PLUSATRBUILDITEM", "OPERATIVEDATE"
            }, {
                "PLUSATRBUILDITEM", "MANDATORYDATE"
            }, {
                "PLUSATRBUILDITEM", "INOPERATIVEDATE"
            }, {
                "PLUSATRBUILDITEM", "VALIDUNTILREMOVED"
            }, {
                "PLUSATRBUILDITEM", "MODEL", "PLUSACMMODEL", "MODEL"
            }, {
                "PLUSATRBUILDITEM", "NAME", "PLUSACMBUILDITEM", "NAME"
            }, {
                "PLUSATRBUILDITEM", "AUTODEFERRALDAYS"
            }, {
                "PLUSAANTRAN", "PLUSAANTRANID"
            }, {
                "PLUSAANTRAN", "PRIORITY"
            }, {
                "PLUSAANTRAN", "ASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSANBDIMAPPING", "PLUSANBDIMAPPINGID"
            }, {
                "PLUSANBDIMAPPING", "RUNID"
            }, {
                "PLUSANBDIMAPPING", "MAP"
            }, {
                "PLUSANBDIMAPPING", "CATID"
            }, {
                "PLUSANBDIMAPPING", "PATHID"
            }, {
                "PLUSANBDIMAPPING", "BUILDID"
            }, {
                "PLUSANBDIMAPPING", "LABEL"
            }, {
                "PLUSANBDIMAPPING", "POSITION"
            }, {
                "PLUSANBDIMAPPING", "NAME"
            }, {
                "PLUSANBDIMAPPING", "LCN"
            }, {
                "PLUSANBDIMAPPING", "SEQ"
            }, {
                "PLUSANBDIMAPPING", "SERIAL"
            }, {
                "PLUSANBDIMAPPING", "PART"
            }, {
                "PLUSANBDIMAPPING", "NARRATIVE"
            }, {
                "PLUSANBDIMAPPING", "ACTIVETIME"
            }, {
                "PLUSANBDIMAPPING", "INACTIVETIME"
            }, {
                "PLUSANBDIMAPPING", "ASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSANBDIMAPPING", "CURRENTCONFIG"
            }, {
                "PLUSANBDIMAPPING", "MODELID", "PLUSACMMODEL", "PLUSACMMODELID"
            }, {
                "PLUSANBDIMAPPING", "CONFIGID", "PLUSACMCONFIG", "PLUSACMCONFIGID"
            }, {
                "PLUSANBDIMAPPING", "ITEM", "PLUSACACAT", "ITEM"
            }, {
                "PLUSANBDIMAPPING", "PMUID", "PM", "PMUID"
            }, {
                "PLUSACMPATH", "PLUSACMPATHID"
            }, {
                "PLUSACMPATH", "MODELID"
            }, {
                "PLUSACMPATH", "ACTIVE"
            }, {
                "PLUSACMPATH", "LENGTH"
            }, {
                "PLUSACMPATH", "OBJECTNAME", "MAXOBJECT", "OBJECTNAME"
            }, {
                "PLUSACMPATH", "HASCHILDREN"
            }, {
                "PLUSACMPATH", "HASPARENT"
            }, {
                "PLUSACMPATH", "READONLY"
            }, {
                "PLUSACMPATH", "CHECKBOX"
            }, {
                "PLUSACMPATH", "NODEIMAGE"
            }, {
                "PLUSACMPATH", "LINE"
            }, {
                "PLUSACMPATH", "CHECKBOXVISIBLE"
            }, {
                "PLUSACMREVISION", "PLUSACMREVISIONID"
            }, {
                "PLUSACMREVISION", "BUILDID"
            }, {
                "PLUSACMREVISION", "REVISION"
            }, {
                "PLUSACMREVISION", "DESCRIPTION"
            }, {
                "PLUSACMREVISION", "AUTOUPGRADE"
            }, {
                "PLUSACMREVISION", "AUTOUPGRADEOPTOUT"
            }, {
                "PLUSACMREVISION", "COMMENTS"
            }, {
                "PLUSACMREVISION", "HASLD"
            }, {
                "PLUSACMREVISION", "LANGCODE"
            }, {
                "PLUSACMREVISION", "REVISIONDATE"
            }, {
                "PLUSACMREVISION", "DRAFT"
            }, {
                "PLUSACMREVISION", "INACTIVEDATE"
            }, {
                "PLUSACMREVISION", "ACTIVEDATE"
            }, {
                "PLUSACMAPPLE", "PLUSACMAPPLEID"
            }, {
                "PLUSACMAPPLE", "RULE"
            }, {
                "PLUSACMAPPLE", "REVISION"
            }, {
                "PLUSACMAPPLE", "APPLETYPE"
            }, {
                "PLUSACMAPPLE", "RULEPOSITIVE"
            }, {
                "PLUSACMAPPLE", "PRIMARY"
            }, {
                "PLUSACMAPPLE", "SECONDARYCLAUSE"
            }, {
                "PLUSACMAPPLE", "RX1"
            }, {
                "PLUSACMAPPLE", "RX2"
            }, {
                "PLUSACMAPPLE", "RX3"
            }, {
                "PLUSACMAPPLE", "RY1"
            }, {
                "PLUSACMAPPLE", "RY2"
            }, {
                "PLUSACMAPPLE", "RY3"
            }, {
                "PLUSACMAPPLE", "RY4"
            }, {
                "PLUSACMAPPLE", "RY5"
            }, {
                "PLUSACMBUILD", "PLUSACMBUILDID"
            }, {
                "PLUSACMBUILD", "MODELID"
            }, {
                "PLUSACMBUILD", "LCN"
            }, {
                "PLUSACMBUILD", "ALC"
            }, {
                "PLUSACMBUILD", "INDICATOR"
            }, {
                "PLUSACMBUILD", "INDENTURE"
            }, {
                "PLUSACMBUILD", "BUILDITEMID"
            }, {
                "PLUSACMBUILD", "POSITION"
            }, {
                "PLUSACMBUILD", "LINEAREXPRESSION"
            }, {
                "PLUSACMBUILD", "MAXLINEARUNITS"
            }, {
                "PLUSACMBUILD", "BUILDITEM", "PLUSACMBUILDITEM", "NAME"
            }, {
                "PLUSACMBUILD", "HIGHERLCN"
            }, {
                "PLUSACMBUILD", "LCNSUFFIX"
            }, {
                "PLUSACMBUILD", "NONSERIALIZED"
            }, {
                "PLUSACMBUILD", "MINQTY"
            }, {
                "PLUSACMBUILD", "MAXQTY"
            }, {
                "PLUSACMBUILD", "MANDATORY"
            }, {
                "PLUSACMBUILD", "MEL"
            }, {
                "PLUSACMBUILD", "ALLOWANYPART"
            }, {
                "PLUSACMBUILD", "EVENTSINACTIVE"
            }, {
                "PLUSACMBUILD", "OBJECTNAME", "MAXOBJECT", "OBJECTNAME"
            }, {
                "PLUSACMBUILD", "HASCHILDREN"
            }, {
                "PLUSACMBUILD", "HASPARENT"
            }, {
                "PLUSACMBUILD", "READONLY"
            }, {
                "PLUSACMBUILD", "CHECKBOX"
            }, {
                "PLUSACMBUILD", "NODEIMAGE"
            }, {
                "PLUSACMBUILD", "LINE"
            }, {
                "PLUSACMBUILD", "CHECKBOXVISIBLE"
            }, {
                "PLUSACMCONFIG", "PLUSACMCONFIGID"
            }, {
                "PLUSACMCONFIG", "BUILDID"
            }, {
                "PLUSACMCONFIG", "CATID"
            }, {
                "PLUSACMCONFIG", "NHCONFIGID"
            }, {
                "PLUSACMCONFIG", "VARIATION"
            }, {
                "PLUSACMCONFIG", "BASE"
            }, {
                "PLUSACMCONFIG", "ABSTRACT"
            }, {
                "PLUSACMCONFIG", "DESCRIPTION"
            }, {
                "PLUSACMCONFIG", "COMMENTS"
            }, {
                "PLUSACMCONFIG", "OBJECTNAME", "MAXOBJECT", "OBJECTNAME"
            }, {
                "PLUSACMCONFIG", "HASCHILDREN"
            }, {
                "PLUSACMCONFIG", "HASPARENT"
            }, {
                "PLUSACMCONFIG", "READONLY"
            }, {
                "PLUSACMCONFIG", "CHECKBOX"
            }, {
                "PLUSACMCONFIG", "NODEIMAGE"
            }, {
                "PLUSACMCONFIG", "LINE"
            }, {
                "PLUSACMCONFIG", "CHECKBOXVISIBLE"
            }, {
                "PLUSACMCONFIG", "STATUS"
            }, {
                "PLUSACMCONFIG", "NEWSTATUS", "PLUSACMCONFIG", "STATUS"
            }, {
                "PLUSACMFORMULA", "PLUSACMFORMULAID"
            }, {
                "PLUSACMFORMULA", "NAME"
            }, {
                "PLUSACMFORMULA", "FORMULA"
            }, {
                "PLUSASAONOFF", "PLUSASAONOFFID"
            }, {
                "PLUSASAONOFF", "LABEL"
            }, {
                "PLUSASAONOFF", "POSITION"
            }, {
                "PLUSASAONOFF", "NAME"
            }, {
                "PLUSASAONOFF", "LCN"
            }, {
                "PLUSASAONOFF", "ALC"
            }, {
                "PLUSASAONOFF", "ONTIME"
            }, {
                "PLUSASAONOFF", "OFFTIME"
            }, {
                "PLUSASAONOFF", "ASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSASAONOFF", "PARENTASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSASAONOFF", "ASOFDATE"
            }, {
                "PLUSASAONOFF", "OBJECTNAME", "MAXOBJECT", "OBJECTNAME"
            }, {
                "PLUSASAONOFF", "HASCHILDREN"
            }, {
                "PLUSASAONOFF", "HASPARENT"
            }, {
                "PLUSASAONOFF", "READONLY"
            }, {
                "PLUSASAONOFF", "CHECKBOX"
            }, {
                "PLUSASAONOFF", "NODEIMAGE"
            }, {
                "PLUSASAONOFF", "LINE"
            }, {
                "PLUSASAONOFF", "ASSETNUM", "ASSET", "ASSETNUM"
            }, {
                "PLUSASAONOFF", "PARENTASSETNUM", "ASSET", "ASSETNUM"
            }, {
                "PLUSASAONOFF", "TRANSACTIONDATE"
            }, {
                "PLUSASAONOFF", "REMOVEASSET"
            }, {
                "PLUSASAONOFF", "REMOVETOLOCATION", "LOCATIONS", "LOCATION"
            }, {
                "PLUSASAONOFF", "FOLLOWONWORKTYPE", "WORKTYPE", "WORKTYPE"
            }, {
                "PLUSASAONOFF", "CHECKBOXVISIBLE"
            }, {
                "PLUSASAONOFF", "BUILDID", "PLUSACMBUILD", "PLUSACMBUILDID"
            }, {
                "PLUSASAONOFF", "NONSERIALIZED", "PLUSACMBUILD", "NONSERIALIZED"
            }, {
                "PLUSASAONOFF", "TOPASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSALFCNTOFFSET", "PLUSALFCNTOFFSETID"
            }, {
                "PLUSALFCNTOFFSET", "METERID"
            }, {
                "PLUSALFCNTOFFSET", "COUNT"
            }, {
                "PLUSALFCNTOFFSET", "ONOFFID", "PLUSASAONOFF", "PLUSASAONOFFID"
            }, {
                "PLUSALFCNTOFFSET", "ORGID", "ORGANIZATION", "ORGID"
            }, {
                "PLUSALFCNTOFFSET", "SITEID", "SITE", "SITEID"
            }, {
                "PLUSALFCNTOFFSET", "ISON"
            }, {
                "PLUSALFDEFERRAL", "PLUSALFDEFERRALID"
            }, {
                "PLUSALFDEFERRAL", "PMID"
            }, {
                "PLUSALFDEFERRAL", "TYPE"
            }, {
                "PLUSALFDEFERRAL", "REBASE"
            }, {
                "PLUSALFDEFERRAL", "DEFERREDUNTILTIME"
            }, {
                "PLUSALFDEFERRAL", "DEFERREDUNITCOUNT"
            }, {
                "PLUSAANBDISTATUS", "PLUSAANBDISTATUSID"
            }, {
                "PLUSAANBDISTATUS", "STATUSEDTIME"
            }, {
                "PLUSAANBDISTATUS", "UPDATEDTIME"
            }, {
                "PLUSAANBDISTATUS", "STATUS"
            }, {
                "PLUSAANBDISTATUS", "NARRATIVE"
            }, {
                "PLUSAANBDISTATUS", "CURRENTCONFIG"
            }, {
                "PLUSAANBDISTATUS", "ASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSAANBDISTATUS", "CONFIGID", "PLUSACMCONFIG", "PLUSACMCONFIGID"
            }, {
                "PLUSAANBDISTATUS", "REVISION"
            }, {
                "PLUSAANBDISTATUS", "HOLDREVISION"
            }, {
                "PLUSAANBDISTATUS", "MODELID", "PLUSACMMODEL", "PLUSACMMODELID"
            }, {
                "PLUSAANBDISTATUS", "ORGID", "ORGANIZATION", "ORGID"
            }, {
                "PLUSAANBDISTATUS", "SITEID", "SITE", "SITEID"
            }, {
                "PLUSAANBDISTATUS", "INACTIVETIME"
            }, {
                "PLUSACMSTEP", "PLUSACMSTEPID"
            }, {
                "PLUSACMSTEP", "PATHID"
            }, {
                "PLUSACMSTEP", "STEP"
            }, {
                "PLUSACMSTEP", "PATHSTEPS"
            }, {
                "PLUSACMSTEP", "BUILDID"
            }, {
                "PLUSACMFLAG", "PLUSACMFLAGID"
            }, {
                "PLUSACMFLAG", "FOREIGNENTITY"
            }, {
                "PLUSACMFLAG", "FOREIGNKEY"
            }, {
                "PLUSACMFLAG", "FLAGTYPE"
            }, {
                "PLUSACMFLAG", "FLAG"
            }, {
                "PLUSALFEVTOFFSET", "PLUSALFEVTOFFSETID"
            }, {
                "PLUSALFEVTOFFSET", "PMID"
            }, {
                "PLUSALFEVTOFFSET", "ACTIVATEDEACTIVATE"
            }, {
                "PLUSALFEVTOFFSET", "COUNT"
            }, {
                "PLUSALFPMACTION", "PLUSALFPMACTIONID"
            }, {
                "PLUSALFPMACTION", "ACTIONTYPE"
            }, {
                "PLUSALFPMACTION", "PRIMARYPMID"
            }, {
                "PLUSALFPMACTION", "SECONDARYPMID"
            }, {
                "PLUSALFPMACTION", "SECONDARYMASTERPM", "PM", "PMNUM"
            }, {
                "PLUSASAASSETSN", "PLUSASAASSETSNID"
            }, {
                "PLUSASAASSETSN", "SERIAL", "ASSET", "SERIALNUM"
            }, {
                "PLUSASAASSETSN", "TRANSTIME"
            }, {
                "PLUSASAASSETSN", "COMMENTSTEXT"
            }, {
                "PLUSASAASSETSN", "ASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSASAASSETSN", "PERSONID", "PERSON", "PERSONID"
            }, {
                "PLUSASAASSETSN", "FROMSERIAL", "ASSET", "SERIALNUM"
            }, {
                "PLUSASAEICONFIG", "PLUSASAEICONFIGID"
            }, {
                "PLUSASAEICONFIG", "MODELID"
            }, {
                "PLUSASAEICONFIG", "CONFIGID"
            }, {
                "PLUSASAEICONFIG", "REVISIONID"
            }, {
                "PLUSASAEICONFIG", "TRANSTIME"
            }, {
                "PLUSASAEICONFIG", "COMMENTSTEXT"
            }, {
                "PLUSASAEICONFIG", "ASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSASAEICONFIG", "PERSONID", "PERSON", "PERSONID"
            }, {
                "PLUSASAPMACTION", "PLUSASAPMACTIONID"
            }, {
                "PLUSASAPMACTION", "ACTIONTYPE"
            }, {
                "PLUSASAPMACTION", "PRIMARYPMUID"
            }, {
                "PLUSASAPMACTION", "SECONDARYPMUID"
            }, {
                "PLUSASAPMACTION", "SECONDARYPM", "PM", "PMNUM"
            }, {
                "PLUSATRCAT", "PLUSATRCATID"
            }, {
                "PLUSATRCAT", "TRID", "PLUSATR", "PLUSATRID"
            }, {
                "PLUSATRCAT", "CATID", "PLUSACACAT", "PLUSACACATID"
            }, {
                "PLUSATRCAT", "SREXPRESSION"
            }, {
                "PLUSATRCAT", "INOPERATIVEDATE"
            }, {
                "PLUSATRCAT", "VALIDUNTILREMOVED"
            }, {
                "PLUSATRCAT", "OPERATIVEDATE"
            }, {
                "PLUSATRCAT", "UPGRADE"
            }, {
                "PLUSATRCAT", "SUPERSEDINGCATID", "PLUSACACAT", "PLUSACACATID"
            }, {
                "PLUSATRCAT", "ITEM", "PLUSACACAT", "ITEM"
            }, {
                "PLUSATRCAT", "SUPERSEDINGITEM", "PLUSACACAT", "ITEM"
            }, {
                "PLUSATRMODEL", "PLUSATRMODELID"
            }, {
                "PLUSATRMODEL", "TRID", "PLUSATR", "PLUSATRID"
            }, {
                "PLUSATRMODEL", "MODELID", "PLUSACMMODEL", "PLUSACMMODELID"
            }, {
                "PLUSATRMODEL", "SREXPRESSION"
            }, {
                "PLUSATRMODEL", "MODEL", "PLUSACMMODEL", "MODEL"
            }, {
                "PLUSATREVENT", "PLUSATREVENTID"
            }, {
                "PLUSATREVENT", "TRID", "PLUSATR", "PLUSATRID"
            }, {
                "PLUSATREVENT", "EFFECTIVEDATE"
            }, {
                "PLUSATREVENT", "COMPLYBYDATE"
            }, {
                "PLUSATREVENT", "METERID", "METER", "METERID"
            }, {
                "PLUSATREVENT", "COUNT"
            }, {
                "PLUSATREVENT", "DUEATCOUNT"
            }, {
                "PLUSATREVENT", "DUEATMASTERPMID", "MASTERPM", "MASTERPMID"
            }, {
                "PLUSATREVENT", "RECURRING"
            }, {
                "PLUSATREVENT", "ASSETMETERID", "METER", "METERID"
            }, {
                "PLUSATREVENT", "ASSETFROMCOUNT"
            }, {
                "PLUSATREVENT", "ASSETTOCOUNT"
            }, {
                "PLUSATREVENT", "ISINITIAL"
            }, {
                "PLUSATREVENT", "METERNAME", "METER", "METERNAME"
            }, {
                "PLUSATREVENT", "PMNUM", "PM", "PMNUM"
            }, {
                "PLUSATREVENT", "LIMITMETER", "METER", "METERNAME"
            }, {
                "PLUSATRASSET", "PLUSATRASSETID"
            }, {
                "PLUSATRASSET", "TRID", "PLUSATR", "PLUSATRID"
            }, {
                "PLUSATRASSET", "MOC"
            }, {
                "PLUSATRASSET", "STATUS"
            }, {
                "PLUSATRASSET", "WORKORDERID", "WORKORDER", "WORKORDERID"
            }, {
                "PLUSATRASSET", "ASSETNUM", "ASSET", "ASSETNUM"
            }, {
                "PLUSATRASSET", "ITEMNUM", "ITEM", "ITEMNUM"
            }, {
                "PLUSATRASSET", "WONUM", "WORKORDER", "WONUM"
            }, {
                "PLUSATRASSET", "ASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSACMLABEL", "PLUSACMLABELID"
            }, {
                "PLUSACMLABEL", "BUILDITEMID"
            }, {
                "PLUSACMLABEL", "LABELSYSTEM"
            }, {
                "PLUSACMLABEL", "LABEL"
            }, {
                "PLUSACMLABEL", "DEFAULTFORPOS"
            }, {
                "PLUSACMXCAT", "PLUSACMXCATID"
            }, {
                "PLUSACMXCAT", "BUILDITEMID"
            }, {
                "PLUSACMXCAT", "CATID"
            }, {
                "PLUSACMXCAT", "ISDEFAULT"
            }, {
                "PLUSACMXCAT", "ITEM", "PLUSACACAT", "ITEM"
            }, {
                "PLUSACMXCAT", "RULEPOSITIVE"
            }, {
                "PLUSASAASSETCAT", "PLUSASAASSETCATID"
            }, {
                "PLUSASAASSETCAT", "CATID"
            }, {
                "PLUSASAASSETCAT", "TRANSTIME"
            }, {
                "PLUSASAASSETCAT", "COMMENTSTEXT"
            }, {
                "PLUSASAASSETCAT", "ASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSASAASSETCAT", "PERSONID", "PERSON", "PERSONID"
            }, {
                "PLUSASAASSETCAT", "FROMCMITEM", "PLUSACACAT", "ITEM"
            }, {
                "PLUSASAASSETCAT", "ITEM", "PLUSACACAT", "ITEM"
            }, {
                "PLUSASAEIREG", "PLUSASAEIREGID"
            }, {
                "PLUSASAEIREG", "REGISTRATION"
            }, {
                "PLUSASAEIREG", "TRANSTIME"
            }, {
                "PLUSASAEIREG", "COMMENTSTEXT"
            }, {
                "PLUSASAEIREG", "ASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSASAEIREG", "PERSONID", "PERSON", "PERSONID"
            }, {
                "PLUSASAEIREG", "FROMREGISTRATION", "PLUSASAEIREG", "REGISTRATION"
            }, {
                "PLUSATRBUILD", "PLUSATRBUILDID"
            }, {
                "PLUSATRBUILD", "TRID", "PLUSATR", "PLUSATRID"
            }, {
                "PLUSATRBUILD", "BUILDID", "PLUSACMBUILD", "PLUSACMBUILDID"
            }, {
                "PLUSATRBUILD", "CONFIGID", "PLUSACMCONFIG", "PLUSACMCONFIGID"
            }, {
                "PLUSATRBUILD", "CATID", "PLUSACACAT", "PLUSACACATID"
            }, {
                "PLUSATRBUILD", "MODEL", "PLUSACMMODEL", "MODEL"
            }, {
                "PLUSATRBUILD", "VARIATION", "PLUSACMCONFIG", "VARIATION"
            }, {
                "PLUSATRBUILD", "NAME", "PLUSACMBUILDITEM", "NAME"
            }, {
                "PLUSATRBUILD", "POSITION", "PLUSACMBUILD", "POSITION"
            }, {
                "PLUSATRBUILD", "ITEM", "PLUSACACAT", "ITEM"
            }, {
                "PLUSASADEFERRAL", "PLUSASADEFERRALID"
            }, {
                "PLUSASADEFERRAL", "INSTALLID"
            }, {
                "PLUSASADEFERRAL", "TYPE"
            }, {
                "PLUSASADEFERRAL", "DEFERREDUNTILTIME"
            }, {
                "PLUSACMXCOMPUTE", "PLUSACMXCOMPUTEID"
            }, {
                "PLUSACMXCOMPUTE", "FORMULAID"
            }, {
                "PLUSACMXCOMPUTE", "METERID"
            }, {
                "PLUSATRSTATUS", "PLUSATRSTATUSID"
            }, {
                "PLUSATRSTATUS", "PLUSATRID", "PLUSATR", "PLUSATRID"
            }, {
                "PLUSATRSTATUS", "STATUS", "PLUSATR", "STATUS"
            }, {
                "PLUSATRSTATUS", "CHANGEBY", "PERSON", "PERSONID"
            }, {
                "PLUSATRSTATUS", "CHANGEDATE"
            }, {
                "PLUSATRSTATUS", "MEMO"
            }, {
                "PLUSATRASSETSTAT", "PLUSATRASSETSTATID"
            }, {
                "PLUSATRASSETSTAT", "PLUSATRASSETID", "PLUSATRASSET", "PLUSATRASSETID"
            }, {
                "PLUSATRASSETSTAT", "STATUS", "PLUSATRASSET", "STATUS"
            }, {
                "PLUSATRASSETSTAT", "CHANGEBY", "PERSON", "PERSONID"
            }, {
                "PLUSATRASSETSTAT", "CHANGEDATE"
            }, {
                "PLUSATRASSETSTAT", "MEMO"
            }, {
                "PLUSALFEVENT", "PLUSALFEVENTID"
            }, {
                "PLUSALFEVENT", "FREQUENCY"
            }, {
                "PLUSALFEVENT", "METERUNIT"
            }, {
                "PLUSALFEVENT", "SINCE"
            }, {
                "PLUSALFEVENT", "LEFT"
            }, {
                "PLUSALFEVENT", "CURRENTCOUNT"
            }, {
                "PLUSALFEVENT", "LASTDATE"
            }, {
                "PLUSALFEVENT", "LASTCOUNT"
            }, {
                "PLUSALFEVENT", "ACTIVECOUNT"
            }, {
                "PLUSALFEVENT", "ALERTDATE"
            }, {
                "PLUSALFEVENT", "ALERTCOUNT"
            }, {
                "PLUSALFEVENT", "WARNINGDATE"
            }, {
                "PLUSALFEVENT", "WARNINGCOUNT"
            }, {
                "PLUSALFEVENT", "DUEDATE"
            }, {
                "PLUSALFEVENT", "DUECOUNT"
            }, {
                "PLUSALFEVENT", "INACTIVECOUNT"
            }, {
                "PLUSALFEVENT", "ASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSALFEVENT", "PMUID", "PM", "PMUID"
            }, {
                "PLUSALFEVENT", "PMMETERID", "PMMETER", "PMMETERID"
            }, {
                "PLUSALFEVENT", "WORKORDERID", "WORKORDER", "WORKORDERID"
            }, {
                "PLUSALFEVENT", "TRID", "PLUSATR", "PLUSATRID"
            }, {
                "PLUSALFEVENT", "ACTIVEDATE"
            }, {
                "PLUSALFEVENT", "INACTIVEDATE"
            }, {
                "PLUSALFEVENT", "INACTIVECODE"
            }, {
                "PLUSALFEVENT", "FORECASTCODE"
            }, {
                "PLUSALFEVENT", "ACTIVEDATEREVIEWED"
            }, {
                "PLUSALFEVENT", "ACTIVE"
            }, {
                "PLUSALFEVENT", "DUE"
            }, {
                "PLUSALFEVENT", "PMNUM", "PM", "PMNUM"
            }, {
                "PLUSALFEVENT", "DESCRIPTION"
            }, {
                "PLUSALFEVENT", "PUBLICATION", "PLUSATR", "PUBLICATION"
            }, {
                "PLUSALFEVENT", "WONUM", "WORKORDER", "WONUM"
            }, {
                "PLUSALFEVENT", "ROWCOLOR"
            }, {
                "PLUSASANONSERIAL", "PLUSASANONSERIALID"
            }, {
                "PLUSASANONSERIAL", "ONOFFID", "PLUSASAONOFF", "PLUSASAONOFFID"
            }, {
                "PLUSASANONSERIAL", "CATID", "PLUSACACAT", "PLUSACACATID"
            }, {
                "PLUSASANONSERIAL", "SERIAL"
            }, {
                "PLUSASANONSERIAL", "QUANTITY"
            }, {
                "PLUSASANONSERIAL", "TRANSTIME"
            }, {
                "PLUSASANONSERIAL", "PERSONID", "PERSON", "PERSONID"
            }, {
                "PLUSASANONSERIAL", "WORKORDERID", "WORKORDER", "WORKORDERID"
            }, {
                "PLUSASANONSERIAL", "COMMENTSTEXT"
            }
        });
        // Each entry holds three arrays: a lower-case table name, a tag, and a column list. Every
        // table listed here has one entry tagged "1" that holds only its ID column. Four tables
        // also have an entry tagged "2" over several columns: plusacacat (part, rev, companiesid),
        // plusatr (publication, type), plusatrbuild (trid, buildid, configid, catid) and
        // plusacmxcompute (formulaid, meterid). Table names here are lower case, while every other
        // array in init uses upper case.
        newUniqueIndexArray = (new String[][][] {
            {
                {
                    "plusacacat"
                }, {
                    "1"
                }, {
                    "plusacacatid"
                }
            }, {
                {
                    "plusacacat"
                }, {
                    "2"
                }, {
                    "part", "rev", "companiesid"
                }
            }, {
                {
                    "plusacacatsr"
                }, {
                    "1"
                }, {
                    "plusacacatsrid"
                }
            }, {
                {
                    "plusacmmodel"
                }, {
                    "1"
                }, {
                    "plusacmmodelid"
                }
            }, {
                {
                    "plusacmstep"
                }, {
                    "1"
                }, {
                    "plusacmstepid"
                }
            }, {
                {
                    "plusacmapple"
                }, {
                    "1"
                }, {
                    "plusacmappleid"
                }
            }, {
                {
                    "plusacmbuild"
                }, {
                    "1"
                }, {
                    "plusacmbuildid"
                }
            }, {
                {
                    "plusacmconfig"
                }, {
                    "1"
                }, {
                    "plusacmconfigid"
                }
            }, {
                {
                    "plusasaassetsn"
                }, {
                    "1"
                }, {
                    "plusasaassetsnid"
                }
            }, {
                {
                    "plusasaonoff"
                }, {
                    "1"
                }, {
                    "plusasaonoffid"
                }
            }, {
                {
                    "plusatr"
                }, {
                    "1"
                }, {
                    "plusatrid"
                }
            }, {
                {
                    "plusatr"
                }, {
                    "2"
                }, {
                    "publication", "type"
                }
            }, {
                {
                    "plusatrmodel"
                }, {
                    "1"
                }, {
                    "plusatrmodelid"
                }
            }, {
                {
                    "plusatrbuild"
                }, {
                    "1"
                }, {
                    "plusatrbuildid"
                }
            }, {
                {
                    "plusatrbuild"
                }, {
                    "2"
                }, {
                    "trid", "buildid", "configid", "catid"
                }
            }, {
                {
                    "plusatrasset"
                }, {
                    "1"
                }, {
                    "plusatrassetid"
                }
            }, {
                {
                    "plusaantran"
                }, {
                    "1"
                }, {
                    "plusaantranid"
                }
            }, {
                {
                    "plusacmlabel"
                }, {
                    "1"
                }, {
                    "plusacmlabelid"
                }
            }, {
                {
                    "plusacmpath"
                }, {
                    "1"
                }, {
                    "plusacmpathid"
                }
            }, {
                {
                    "plusacmflag"
                }, {
                    "1"
                }, {
                    "plusacmflagid"
                }
            }, {
                {
                    "plusacmxcat"
                }, {
                    "1"
                }, {
                    "plusacmxcatid"
                }
            }, {
                {
                    "plusacmformula"
                }, {
                    "1"
                }, {
                    "plusacmformulaid"
                }
            }, {
                {
                    "plusasaeireg"
                }, {
                    "1"
                }, {
                    "plusasaeiregid"
                }
            }, {
                {
                    "plusatrstatus"
                }, {
                    "1"
                }, {
                    "plusatrstatusid"
                }
            }, {
                {
                    "plusatrcat"
                }, {
                    "1"
                }, {
                    "plusatrcatid"
                }
            }, {
                {
                    "plusatrevent"
                }, {
                    "1"
                }, {
                    "plusatreventid"
                }
            }, {
                {
                    "plusalfevent"
                }, {
                    "1"
                }, {
                    "plusalfeventid"
                }
            }, {
                {
                    "plusaanbdistatus"
                }, {
                    "1"
                }, {
                    "plusaanbdistatusid"
                }
            }, {
                {
                    "plusacaxmasterpm"
                }, {
                    "1"
                }, {
                    "plusacaxmasterpmid"
                }
            }, {
                {
                    "plusacmbuilditem"
                }, {
                    "1"
                }, {
                    "plusacmbuilditemid"
                }
            }, {
                {
                    "plusacmrevision"
                }, {
                    "1"
                }, {
                    "plusacmrevisionid"
                }
            }, {
                {
                    "plusacmxcompute"
                }, {
                    "1"
                }, {
                    "plusacmxcomputeid"
                }
            }, {
                {
                    "plusacmxcompute"
                }, {
                    "2"
                }, {
                    "formulaid", "meterid"
                }
            }, {
                {
                    "plusalfcntoffset"
                }, {
                    "1"
                }, {
                    "plusalfcntoffsetid"
                }
            }, {
                {
                    "plusalfdeferral"
                }, {
                    "1"
                }, {
                    "plusalfdeferralid"
                }
            }, {
                {
                    "plusalfevtoffset"
                }, {
                    "1"
                }, {
                    "plusalfevtoffsetid"
                }
            }, {
                {
                    "plusalfpmaction"
                }, {
                    "1"
                }, {
                    "plusalfpmactionid"
                }
            }, {
                {
                    "plusanbdimapping"
                }, {
                    "1"
                }, {
                    "plusanbdimappingid"
                }
            }, {
                {
                    "plusasaassetcat"
                }, {
                    "1"
                }, {
                    "plusasaassetcatid"
                }
            }, {
                {
                    "plusasadeferral"
                }, {
                    "1"
                }, {
                    "plusasadeferralid"
                }
            }, {
                {
                    "plusasaeiconfig"
                }, {
                    "1"
                }, {
                    "plusasaeiconfigid"
                }
            }, {
                {
                    "plusasapmaction"
                }, {
                    "1"
                }, {
                    "plusasapmactionid"
                }
            }, {
                {
                    "plusatrassetstat"
                }, {
                    "1"
                }, {
                    "plusatrassetstatid"
                }
            }, {
                {
                    "plusatrbuilditem"
                }, {
                    "1"
                }, {
                    "plusatrbuilditemid"
                }
            }
        });
        // Columns added to existing tables, using the same two- and four-element row shapes. Of
        // the 23 rows, 18 have two elements and are picked up by nativeAddSameasColumns below, for
        // example MASTERPM.PLUSASTARTDATE. The five four-element ASSET rows refer to PLUSACACAT,
        // PLUSASAEIREG, PLUSACMMODEL, PLUSACMCONFIG and PLUSACMREVISION, all listed in newPTables.
        // PLUSADUEDATEEXP, added here on MASTERPM and PM, is the attribute whose length
        // updatePlusADueDateExpLength rewrites.
        newPColumns = (new String[][] {
            {
                "MASTERPM", "PLUSASTARTDATE"
            }, {
                "MASTERPM", "PLUSASTOPDATE"
            }, {
                "MASTERPM", "PLUSAINTACTION"
            }, {
                "MASTERPM", "PLUSAALERTINT"
            }, {
                "MASTERPM", "PLUSAWARNINT"
            }, {
                "MASTERPM", "PLUSADUEDATEEXP"
            }, {
                "MASTERPMMETER", "PLUSAALERTINT"
            }, {
                "MASTERPMMETER", "PLUSAWARNINT"
            }, {
                "PM", "PLUSASTARTDATE"
            }, {
                "PM", "PLUSASTOPDATE"
            }, {
                "PM", "PLUSAINTACTION"
            }, {
                "PM", "PLUSAALERTINT"
            }, {
                "PM", "PLUSAWARNINT"
            }, {
                "PM", "PLUSADUEDATEEXP"
            }, {
                "PMMETER", "PLUSAALERTINT"
            }, {
                "PMMETER", "PLUSAWARNINT"
            }, {
                "ASSET", "PLUSACATID", "PLUSACACAT", "PLUSACACATID"
            }, {
                "ASSET", "PLUSAREG", "PLUSASAEIREG", "REGISTRATION"
            }, {
                "ASSET", "PLUSAMODELID", "PLUSACMMODEL", "PLUSACMMODELID"
            }, {
                "ASSET", "PLUSACONFIGID", "PLUSACMCONFIG", "PLUSACMCONFIGID"
            }, {
                "ASSET", "PLUSAREVISIONID", "PLUSACMREVISION", "PLUSACMREVISIONID"
            }, {
                "ASSETMETER", "PLUSAANCHORDATE"
            }, {
                "ASSETMETER", "PLUSAANCHORCOUNT"
            }
        });
        // Nine more columns on existing tables, in the same row shapes. Five rows carry a
        // reference, for example ASSET.PLUSAMODEL to PLUSACMMODEL.MODEL. METERREADING.PLUSATOTAL
        // refers to READING in its own table. The four two-element rows are PLUSAISENDITEM,
        // PLUSAASOFDATE, PLUSASINCE and PLUSACURRENT.
        sameasNPcolumns = (new String[][] {
            {
                "ASSET", "PLUSAISENDITEM"
            }, {
                "ASSET", "PLUSAASOFDATE"
            }, {
                "ASSET", "PLUSAITEM", "PLUSACACAT", "ITEM"
            }, {
                "ASSET", "PLUSAMODEL", "PLUSACMMODEL", "MODEL"
            }, {
                "ASSET", "PLUSAVARIATION", "PLUSACMCONFIG", "VARIATION"
            }, {
                "ASSET", "PLUSAREVISION", "PLUSACMREVISION", "REVISION"
            }, {
                "ASSETMETER", "PLUSASINCE"
            }, {
                "ASSETMETER", "PLUSACURRENT"
            }, {
                "METERREADING", "PLUSATOTAL", "METERREADING", "READING"
            }
        });
    }

    /**
     * Runs the inherited processing first. It then registers menu rows and three cloned
     * applications, forwards six same-as mappings, and, only when dbIn is 3, widens
     * PLUSADUEDATEEXP and rebuilds two tables. No step is guarded, so an exception at any point
     * ends the method and skips everything after it.
     */
    protected void process() throws Exception
    {
        // If the inherited processing throws, none of the menu, clone, mapping or resize steps
        // below run.
        super.process();
        // Adds the AVIATION MODULE row to the MODULE/AVIATION menu. Each position is requested
        // from menuGetNextPosition using the same menu pair and a position string. The trailing
        // "0" and null are the same in every menuAddRow call in this method.
        menuAddRow("MODULE", "AVIATION", "MODULE", "AVIATION", menuGetNextPosition("MODULE", "AVIATION", "11300"), "0", null);
        // PLUSACA, PLUSATR and PLUSACM follow as APP rows in the same menu, each with its own
        // position string, in this order.
        menuAddRow("MODULE", "AVIATION", "APP", "PLUSACA", menuGetNextPosition("MODULE", "AVIATION", "11310"), "0", null);
        menuAddRow("MODULE", "AVIATION", "APP", "PLUSATR", menuGetNextPosition("MODULE", "AVIATION", "11320"), "0", null);
        menuAddRow("MODULE", "AVIATION", "APP", "PLUSACM", menuGetNextPosition("MODULE", "AVIATION", "11330"), "0", null);
        // addClonedApp receives the existing name MASTERPM, the new name PLUSAMASPM and a display
        // string. The menu row naming PLUSAMASPM is added only after the clone call has returned.
        addClonedApp("MASTERPM", "PLUSAMASPM", "Master PM (CM)");
        // The cloned applications go into the menu of their source module rather than AVIATION: PM
        // here and again for PLUSAPM, and ASSET for PLUSAASSET.
        menuAddRow("MODULE", "PM", "APP", "PLUSAMASPM", menuGetNextPosition("MODULE", "PM", "10780"), "0", null);
        // Second clone, from PM to PLUSAPM, in the same clone-then-menu order.
        addClonedApp("PM", "PLUSAPM", "Preventive Maintenance (CM)");
        menuAddRow("MODULE", "PM", "APP", "PLUSAPM", menuGetNextPosition("MODULE", "PM", "10770"), "0", null);
        // Third clone, from ASSET to PLUSAASSET. Its menu row goes into the ASSET module on the
        // next line.
        addClonedApp("ASSET", "PLUSAASSET", "Assets (CM)");
        menuAddRow("MODULE", "ASSET", "APP", "PLUSAASSET", menuGetNextPosition("MODULE", "ASSET", "10240"), "0", null);
        // All six rows have four elements, so every one reaches sameasUpdateSub. The tables named,
        // PLUSASAINDIRECT, PLUSATRASSETCHST and PLUSATRCHGSTATUS, are not in newPTables. Two
        // different columns may map to the same source: PLUSASAINDIRECT.COUNT and
        // PLUSASAINDIRECT.TOTAL both map to METERREADING.READING.
        fixSameasNPColsNewNPTables((new String[][] {
            {
                "PLUSASAINDIRECT", "PARENTASSETID", "ASSET", "ASSETID"
            }, {
                "PLUSASAINDIRECT", "METER", "METER", "METERNAME"
            }, {
                "PLUSASAINDIRECT", "COUNT", "METERREADING", "READING"
            }, {
                "PLUSASAINDIRECT", "TOTAL", "METERREADING", "READING"
            }, {
                "PLUSATRASSETCHST", "STATUS", "PLUSATRASSET", "STATUS"
            }, {
                "PLUSATRCHGSTATUS", "STATUS", "PLUSATR", "STATUS"
            }
        }));
        // Only when dbIn is 3. The attribute length is raised to 4000 before masterpm and pm are
        // rebuilt, so both rebuilds run after the metadata has changed. doMasterScript writes a
        // length of 1 to the same four rows under the same condition.
        if(dbIn == 3)
        {
            // With 4000, the first statement the helper sends is "update maxattribute set length =
            // 4000 where objectname = 'PM' and attributename = 'PLUSADUEDATEEXP'", and three more
            // follow for the other table and object pairs.
            updatePlusADueDateExpLength(4000);
            // The table names passed to rebuildTable are lower case, unlike the upper-case object
            // names the helper writes into the attribute tables. Both PM and MASTERPM are resized
            // before either table is rebuilt.
            rebuildTable("masterpm");
            rebuildTable("pm");
        }
    }

    /**
     * The superclass adds its same-as columns first. This override then adds the plain two-element
     * columns of newPColumns as nullable columns. If newPColumns is null, it returns right after
     * the superclass call.
     */
    protected void nativeAddSameasColumns()
        throws Exception
    {
        // Runs before the loop, so anything the superclass adds is already in place when the
        // nullable columns are added.
        super.nativeAddSameasColumns();
        if(newPColumns == null)
            return;
        // Rows are visited in array order, so columns on one table are added in the order they are
        // listed, for example MASTERPM's six before MASTERPMMETER's two.
        for(int i = 0; i < newPColumns.length; i++)
        {
            String columnDef[] = newPColumns[i];
            // only plain columns; entries with a same-as reference are handled elsewhere
            if(columnDef.length != 2)
                continue;
            // For {"MASTERPM","PLUSASTARTDATE"} this calls
            // nativeAddNullableColumnSub("MASTERPM","PLUSASTARTDATE"). With the current data, all
            // 18 two-element rows reach this call, covering MASTERPM, MASTERPMMETER, PM, PMMETER
            // and ASSETMETER. The five four-element ASSET rows never do.
            nativeAddNullableColumnSub(columnDef[0], columnDef[1]);
        }

    }

    /**
     * Sends each four-element mapping to sameasUpdateSub as table, column, referenced table,
     * referenced column. A null array does nothing, and rows of any other length are skipped
     * without an error, so a mistyped row simply has no effect.
     */
    protected void fixSameasNPColsNewNPTables(String mappings[][])
        throws Exception
    {
        if(mappings != null)
        {
            for(int i = 0; i < mappings.length; i++)
            {
                String mapping[] = mappings[i];
                // For example, {"PLUSATRCHGSTATUS","STATUS","PLUSATR","STATUS"} becomes
                // sameasUpdateSub("PLUSATRCHGSTATUS","STATUS","PLUSATR","STATUS"). A two- or
                // three-element row is dropped at this test.
                if(mapping.length == 4)
                    sameasUpdateSub(mapping[0], mapping[1], mapping[2], mapping[3]);
            }

        }
    }

    /**
     * Runs the superclass master script and then, only when dbIn is 3, sets the PLUSADUEDATEEXP
     * length to 1. process writes 4000 to the same four rows, so the value left in place depends
     * on which of the two methods runs last.
     */
    protected void doMasterScript() throws Exception
    {
        super.doMasterScript();
        if(dbIn == 3)
            updatePlusADueDateExpLength(1);
    }

    /**
     * Sends four UPDATE statements, one for each combination of maxattribute or maxattributecfg
     * with PM or MASTERPM, all filtered on attributename PLUSADUEDATEEXP. The int is concatenated
     * directly into the statement text, so the call with 1 produces "set length = 1".
     */
    private void updatePlusADueDateExpLength(int length)
        throws Exception
    {
        // Each object is updated in both maxattribute and maxattributecfg with the same value, so
        // the two tables hold matching lengths after all four statements succeed.
        executeSql("update maxattribute set length = " + length + " where objectname = 'PM' and attributename = 'PLUSADUEDATEEXP'");
        executeSql("update maxattributecfg set length = " + length + " where objectname = 'PM' and attributename = 'PLUSADUEDATEEXP'");
        // MASTERPM receives the same length as PM. newPColumns adds PLUSADUEDATEEXP to both
        // objects, and both are rebuilt together in process.
        executeSql("update maxattribute set length = " + length + " where objectname = 'MASTERPM' and attributename = 'PLUSADUEDATEEXP'");
        executeSql("update maxattributecfg set length = " + length + " where objectname = 'MASTERPM' and attributename = 'PLUSADUEDATEEXP'");
    }

    /**
     * Creates PLUSACMAPPLE directly, after the superclass has created its own tables. It returns
     * at once if the native table already exists. Otherwise it chooses a storage partition,
     * records it in the metadata tables, builds a CREATE statement from the table's metadata,
     * adjusts the statement for dbIn 3 or 2, and runs it followed by a rowstamp trigger.
     */
    protected void nativeCreateOtherTables()
        throws Exception
    {
        super.nativeCreateOtherTables();
        // This one name is used for the existence check, as the key into the metadata map, and
        // inside the maxtable updates, so all of them always refer to the same table.
        String tableName = "PLUSACMAPPLE";
        // Because of this early return, a rerun against an existing table changes nothing: it
        // writes no partition, no CREATE and no trigger.
        if(util.nativeTableExists(tableName))
            return;
        // The util default is tried first. The value from the alndomain row with domainid
        // DBSTORAGEPARTITION is used only when that default is null or an empty string.
        String storagePartition = util.getDefaultStoragePartition(true);
        if(storagePartition == null || storagePartition.equals(""))
            storagePartition = util.selectString("select value from alndomain where domainid = 'DBSTORAGEPARTITION'");
        // The chosen partition is written to maxtable and maxtablecfg before the metadata is read,
        // so both metadata tables and the CREATE statement use the same value.
        executeSql("update maxtable set storagepartition = '" + storagePartition + "' where tablename = '" + tableName + "'");
        executeSql("update maxtablecfg set storagepartition = '" + storagePartition + "' where tablename = '" + tableName + "'");
        HashMap metadata = null;
        try
        {
            // Reads the metadata map for the table and takes the entry under the same name. The
            // boolean flags are fixed literals and do not vary between runs.
            metadata = (HashMap)util.getObjectMeta(tableName, false, true, false, true, false, false, false).get(tableName);
        }
        catch(Exception exception)
        {
            // Any failure in the lookup or the cast is replaced by a generic Exception naming the
            // table. No CREATE is attempted after that.
            throw new Exception("Count not retrieve metadata for " + tableName + ".");
        }
        // The same partition recorded in maxtable is passed in, so the created table and its
        // metadata agree on where it lives.
        String createSql = util.buildCreateTableStatement(metadata, false, false, storagePartition, true);
        // Only when dbIn is 3. An index space is looked up for this table and partition. When one
        // is found, " index in " plus its name is appended to the end of the statement; a null
        // result leaves the statement unchanged.
        if(dbIn == 3)
        {
            String indexSpace = util.getUniqueIndexSpace(tableName, storagePartition);
            if(indexSpace != null)
                createSql = createSql + " index in " + indexSpace;
        }
        // columns named RULE and PRIMARY need bracket quoting here
        if(dbIn == 2)
            createSql = createSql.replaceFirst("rule ", "[rule] ").replaceFirst("primary ", "[primary] ");
        // replaceFirst treats its first argument as a regular expression and is case-sensitive. It
        // therefore wraps only the first lower-case "rule " and the first "primary " followed by a
        // space. The table must exist before its rowstamp trigger can be created, so these two
        // statements run in this order.
        executeSql(createSql);
        executeSql(util.getRowstampTriggerSql(tableName, true));
    }
}
