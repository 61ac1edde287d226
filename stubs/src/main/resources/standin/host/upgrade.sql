-- Stand-in for the host platform's objects, attributes and applications that the add-on's upgrade steps read, copy
-- or extend (the add-on's own attributes on them are in dictionary/upgrade.sql).
insert into MAXOBJECT (OBJECTNAME, PERSISTENT, ISVIEW, EXTENDSOBJECT) values
  ('ORGANIZATION', 1, 0, null),
  ('SITE', 1, 0, null),
  ('WORKTYPE', 1, 0, null),
  ('PROBLEM', 1, 1, 'TICKET'),
  ('SR', 1, 1, 'TICKET'),
  ('WOACTIVITY', 1, 1, 'WORKORDER'),
  ('WOCHANGE', 1, 1, 'WORKORDER'),
  ('WORELEASE', 1, 1, 'WORKORDER');

insert into MAXVIEW (VIEWNAME, VIEWSELECT, VIEWFROM, VIEWWHERE) values
  ('PROBLEM', '*', 'TICKET', 'CLASS = ''PROBLEM'''),
  ('SR', '*', 'TICKET', 'CLASS = ''SR'''),
  ('WOACTIVITY', '*', 'WORKORDER', 'WOCLASS = ''ACTIVITY'''),
  ('WOCHANGE', '*', 'WORKORDER', 'WOCLASS = ''CHANGE'''),
  ('WORELEASE', '*', 'WORKORDER', 'WOCLASS = ''RELEASE''');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT) values
  ('ORGANIZATION', 'ORGID', 'UPPER', 8, 1),
  ('ORGANIZATION', 'ORGANIZATIONID', 'BIGINT', null, 1),
  ('ORGANIZATION', 'DESCRIPTION', 'ALN', 100, 1),
  ('ORGANIZATION', 'LANGCODE', 'UPPER', 4, 1),
  ('SITE', 'SITEID', 'UPPER', 8, 1),
  ('SITE', 'SITEUID', 'BIGINT', null, 1),
  ('SITE', 'ORGID', 'UPPER', 8, 1),
  ('SITE', 'DESCRIPTION', 'ALN', 100, 1),
  ('WORKTYPE', 'WORKTYPE', 'UPPER', 5, 1),
  ('WORKTYPE', 'WTYPEDESC', 'ALN', 50, 1),
  ('WORKTYPE', 'PROMPTFAIL', 'YORN', null, 1),
  ('WORKTYPE', 'PROMPTDOWN', 'YORN', null, 1),
  ('WORKTYPE', 'ORGID', 'UPPER', 8, 1),
  ('WORKTYPE', 'WOCLASS', 'UPPER', 16, 1),
  ('WORKTYPE', 'TYPE', 'UPPER', 10, 1),
  ('WORKTYPE', 'WORKTYPEID', 'BIGINT', null, 1),
  ('COMPANIES', 'COMPANIESID', 'BIGINT', null, 1),
  ('ITEM', 'ITEMID', 'BIGINT', null, 1),
  ('LANGUAGE', 'MAXLANGCODE', 'UPPER', 4, 1),
  ('LOCATIONS', 'LOCATION', 'UPPER', 12, 1),
  ('PERSON', 'PERSONID', 'UPPER', 30, 1),
  ('SETS', 'SETID', 'UPPER', 8, 1),
  ('WOSTATUS', 'CHANGEDATE', 'DATETIME', null, 1),
  ('WFTRANSACTION', 'MEMO', 'ALN', 254, 1),
  ('MAXOBJECT', 'OBJECTNAME', 'UPPER', 30, 1);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, CLASSNAME) values
  ('COMPANIES', 'COMPANY', 'UPPER', 12, 1, 'psdi.plusa.app.plusaca.PlusAFldCompanyCompany'),
  ('ITEM', 'ITEMNUM', 'UPPER', 30, 1, 'psdi.plusa.app.plusaca.PlusAFldItemItemNum');
update MAXATTRIBUTE set SCALE = 2 where OBJECTNAME = 'METERREADING' and ATTRIBUTENAME = 'READING';
-- The applications the steps clone, with some of their options.
insert into MAXAPPS (APP, DESCRIPTION, APPTYPE, MAINTBNAME) values
  ('ASSET', 'Assets', 'RUN', 'ASSET'), ('PM', 'Preventive Maintenance', 'RUN', 'PM'),
  ('MASTERPM', 'Master PM', 'RUN', 'MASTERPM'), ('WOTRACK', 'Work Order Tracking', 'RUN', 'WORKORDER'),
  ('MULTISITE', 'Organizations', 'RUN', 'ORGANIZATION'), ('PERSON', 'People', 'RUN', 'PERSON');
insert into SIGOPTION (APP, OPTIONNAME, DESCRIPTION) select a.APP, o.OPTIONNAME, o.DESCRIPTION from MAXAPPS a,
  (select 'READ' OPTIONNAME, 'Access to the application' DESCRIPTION from DUAL
   union all select 'INSERT', 'New record' from DUAL union all select 'SAVE', 'Save' from DUAL) o;
insert into SIGOPTION (APP, OPTIONNAME, DESCRIPTION) values ('ASSET', 'METREAD', 'Enter meter readings');
