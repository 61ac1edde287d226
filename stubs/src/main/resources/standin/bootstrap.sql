-- Stand-in for the host platform's own data dictionary and system tables: the setup command runs this first on an
-- empty database. Every other table is made by "configure" from the dictionary rows.
create sequence MAXOBJECTSEQ;
create sequence MAXOBJECTCFGSEQ;
create sequence MAXATTRIBUTESEQ;
create sequence MAXATTRIBUTECFGSEQ;
create sequence MAXRELATIONSHIPSEQ;
create sequence MAXVIEWSEQ;
create sequence MAXVIEWCOLUMNSEQ;
create sequence MAXVIEWCOLUMNCFGSEQ;
create sequence MAXTABLESEQ;
create sequence MAXSERVICESEQ;
create sequence MAXDOMAINSEQ;
create sequence MAXTABLEDOMAINSEQ;
create sequence SYNONYMDOMAINSEQ;
create sequence ALNDOMAINSEQ;
create sequence MAXVARSSEQ;
create sequence MAXMESSAGESSEQ;
create table MAXOBJECT (OBJECTNAME varchar2(30) not null, CLASSNAME varchar2(256), DESCRIPTION varchar2(256),
  EAUDITENABLED integer default 0, EAUDITFILTER varchar2(2000), ENTITYNAME varchar2(30), ESIGFILTER varchar2(2000),
  EXTENDSOBJECT varchar2(30), ISVIEW integer default 0, IMPORTED integer default 0, PERSISTENT integer default 1,
  SERVICENAME varchar2(18), SITEORGTYPE varchar2(16), USERDEFINED integer default 0, MAINOBJECT integer default 0,
  INTERNAL integer default 0, MAXOBJECTID bigint default next value for MAXOBJECTSEQ);
create table MAXOBJECTCFG as select * from MAXOBJECT where 1 = 0;
alter table MAXOBJECTCFG add CHANGED varchar2(1);
create table MAXATTRIBUTE (OBJECTNAME varchar2(30) not null, ATTRIBUTENAME varchar2(50) not null,
  ENTITYNAME varchar2(30), COLUMNNAME varchar2(30), ALIAS varchar2(30), AUTOKEYNAME varchar2(40),
  ATTRIBUTENO integer, MAXTYPE varchar2(8), LENGTH integer, SCALE integer default 0, REQUIRED integer default 0,
  ISLDOWNER integer default 0, SAMEASOBJECT varchar2(30), SAMEASATTRIBUTE varchar2(50), MUSTBE integer default 0,
  ISPOSITIVE integer default 0, REMARKS varchar2(2000), DEFAULTVALUE varchar2(256), TITLE varchar2(80),
  PRIMARYKEYCOLSEQ integer, PERSISTENT integer default 1, USERDEFINED integer default 0, DOMAINID varchar2(18),
  CLASSNAME varchar2(256), CANAUTONUM integer default 0, EAUDITENABLED integer default 0,
  ESIGENABLED integer default 0, SEARCHTYPE varchar2(20), MLSUPPORTED integer default 0, MLINUSE integer default 0,
  RESTRICTED integer default 0, LOCALIZABLE integer default 0, MAXATTRIBUTEID bigint default next value for MAXATTRIBUTESEQ);
create table MAXATTRIBUTECFG as select * from MAXATTRIBUTE where 1 = 0;
alter table MAXATTRIBUTECFG add CHANGED varchar2(1);
create table MAXRELATIONSHIP (NAME varchar2(30) not null, PARENT varchar2(30) not null, CHILD varchar2(30) not null,
  WHERECLAUSE varchar2(4000), REMARKS varchar2(2000), CARDINALITY varchar2(20), MAXRELATIONSHIPID bigint default next value for MAXRELATIONSHIPSEQ);
-- A view object's definition: select list, from list and where clause; with no VIEWSELECT the columns come from
-- MAXVIEWCOLUMN.
create table MAXVIEW (VIEWNAME varchar2(30) not null, VIEWSELECT varchar2(4000), VIEWFROM varchar2(4000),
  VIEWWHERE varchar2(4000), MAXVIEWID bigint default next value for MAXVIEWSEQ);
create table MAXVIEWCOLUMN (VIEWNAME varchar2(30) not null, VIEWCOLUMNNAME varchar2(50) not null,
  SAMESTORAGEAS varchar2(30), TABLENAME varchar2(30), TABLECOLUMNNAME varchar2(50), MAXVIEWCOLUMNID bigint default next value for MAXVIEWCOLUMNSEQ);
create table MAXVIEWCOLUMNCFG as select * from MAXVIEWCOLUMN where 1 = 0;
alter table MAXVIEWCOLUMNCFG add CHANGED varchar2(1);
create table MAXTABLE (TABLENAME varchar2(30) not null, STORAGEPARTITION varchar2(30), MAXTABLEID bigint default next value for MAXTABLESEQ);
create table MAXTABLECFG as select * from MAXTABLE where 1 = 0;
create table MAXSERVICE (SERVICENAME varchar2(18) not null, CLASSNAME varchar2(256), DESCRIPTION varchar2(256),
  MAXSERVICEID bigint default next value for MAXSERVICESEQ);
create table MAXDOMAIN (DOMAINID varchar2(18) not null, DOMAINTYPE varchar2(20), MAXTYPE varchar2(8),
  LENGTH integer, SCALE integer default 0, DESCRIPTION varchar2(256), MAXDOMAINID bigint default next value for MAXDOMAINSEQ);
create table MAXTABLEDOMAIN (DOMAINID varchar2(18) not null, OBJECTNAME varchar2(30), VALIDTNWHERECLAUSE varchar2(4000),
  LISTWHERECLAUSE varchar2(4000), ERRORRESOURCBUNDLE varchar2(30), ERRORACCESSKEY varchar2(50),
  MAXTABLEDOMAINID bigint default next value for MAXTABLEDOMAINSEQ);
create table SYNONYMDOMAIN (DOMAINID varchar2(18) not null, MAXVALUE varchar2(50) not null, VALUE varchar2(50) not null,
  DESCRIPTION varchar2(256), DEFAULTS integer default 0, SITEID varchar2(8), ORGID varchar2(8), VALUEID varchar2(256),
  SYNONYMDOMAINID bigint default next value for SYNONYMDOMAINSEQ);
create table ALNDOMAIN (DOMAINID varchar2(18) not null, VALUE varchar2(254) not null, DESCRIPTION varchar2(256),
  SITEID varchar2(8), ORGID varchar2(8), VALUEID varchar2(256), ALNDOMAINID bigint default next value for ALNDOMAINSEQ);
create table MAXVARS (VARNAME varchar2(18) not null, VARVALUE varchar2(512), ORGID varchar2(8), SITEID varchar2(8),
  MAXVARSID bigint default next value for MAXVARSSEQ);
create table MAXMESSAGES (MSGGROUP varchar2(30) not null, MSGKEY varchar2(50) not null, VALUE varchar2(2000),
  MAXMESSAGESID bigint default next value for MAXMESSAGESSEQ);
create table MAXSEQUENCE (TBNAME varchar2(30) not null, NAME varchar2(30) not null, MAXRESERVED bigint,
  MAXVALUE bigint, MAXSEQUENCEID bigint);
create unique index MAXOBJECT_NDX1 on MAXOBJECT (OBJECTNAME);
create unique index MAXATTRIBUTE_NDX1 on MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME);
create unique index MAXRELATIONSHIP_NDX1 on MAXRELATIONSHIP (PARENT, NAME);
-- Security, applications and menus, and the autonumbering keys (the upgrade steps write them with SQL).
create sequence MAXGROUPSEQ;
create sequence APPLICATIONAUTHSEQ;
create sequence MAXAPPSSEQ;
create sequence SIGOPTIONSEQ;
create sequence MAXMENUSEQ;
create sequence AUTOKEYSEQ;
create sequence ROWSTAMPSEQ;
create table MAXGROUP (GROUPNAME varchar2(30) not null, DESCRIPTION varchar2(256),
  MAXGROUPID bigint default next value for MAXGROUPSEQ);
create table APPLICATIONAUTH (GROUPNAME varchar2(30) not null, APP varchar2(10) not null, OPTIONNAME varchar2(25) not null,
  CONDITIONNUM varchar2(25), APPLICATIONAUTHID bigint default next value for APPLICATIONAUTHSEQ);
create table MAXAPPS (APP varchar2(10) not null, DESCRIPTION varchar2(256), APPTYPE varchar2(10), MAINTBNAME varchar2(30),
  ORIGINALAPP varchar2(10), MAXAPPSID bigint default next value for MAXAPPSSEQ);
create table SIGOPTION (APP varchar2(10) not null, OPTIONNAME varchar2(25) not null, DESCRIPTION varchar2(256),
  SIGOPTIONID bigint default next value for SIGOPTIONSEQ);
create table MAXMENU (MENUTYPE varchar2(10) not null, MODULEAPP varchar2(10) not null, POSITION integer not null,
  SUBPOSITION integer not null, ELEMENTTYPE varchar2(10), KEYVALUE varchar2(10), HEADERDESCRIPTION varchar2(256),
  VISIBLE integer default 1, IMAGE varchar2(256), MAXMENUID bigint default next value for MAXMENUSEQ);
create table AUTOKEY (AUTOKEYNAME varchar2(40) not null, PREFIX varchar2(20), SEED bigint, ORGID varchar2(8),
  SITEID varchar2(8), SETID varchar2(8), LANGCODE varchar2(4), AUTOKEYID bigint default next value for AUTOKEYSEQ);
