-- Configuration management (psdi.plusa.app.plusacm) and the catalog (psdi.plusa.app.plusaca): the rows that
-- engine.sql and upgrade.sql do not hold (their rows of these objects carry the field classes, the views' definitions
-- are in upgrade.sql), the relationships these packages pass to getMboSet, the catalog service and the synonym and
-- value-list domains.
insert into MAXOBJECT (OBJECTNAME, CLASSNAME, PERSISTENT) values
  ('PLUSACMSELECTEDBUILD', 'psdi.plusa.app.plusacm.virtual.PlusACMSelectedBuildSet', 0);
insert into MAXSERVICE (SERVICENAME, CLASSNAME) values ('PLUSACA', 'psdi.plusa.app.plusaca.PlusACAService');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, DOMAINID,
  CLASSNAME) values
  ('PLUSACMBUILD', 'REVISIONCONTEXT', 'INTEGER', 12, 0, null, null, null, 'psdi.plusa.app.plusacm.PlusAFldCMBuildRevisionContext'),
  ('PLUSACMREVISION', 'STATUS', 'UPPER', 20, 0, null, null, 'PLUSACMREVSTATUS', null),
  ('PLUSACAXMASTERPM', 'ITEM', null, null, 0, 'PLUSACACAT', 'ITEM', null, 'psdi.plusa.app.plusaca.PlusAFldCAXMasterPMItem'),
  ('PLUSAVHIGHERPART', 'RULEPOSITIVE', null, null, 1, 'PLUSACMXCAT', 'RULEPOSITIVE', null,
   'psdi.plusa.app.plusacm.PlusAFldHigherPartRulePositive');
-- The views' columns, typed as the columns they show.
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMVBUILD', 'BUILDID', 'PLUSACMBUILD', 'PLUSACMBUILDID'), ('PLUSACMVBUILD', 'PLUSACMMODELID', 'PLUSACMMODEL', 'PLUSACMMODELID'),
  ('PLUSACMVBUILD', 'MODEL', 'PLUSACMMODEL', 'MODEL'), ('PLUSACMVBUILD', 'PLUSACMBUILDITEMID', 'PLUSACMBUILDITEM', 'PLUSACMBUILDITEMID'),
  ('PLUSACMVBUILD', 'NAME', 'PLUSACMBUILDITEM', 'NAME'), ('PLUSACMVBUILD', 'POSITION', 'PLUSACMBUILD', 'POSITION'),
  ('PLUSACMVBUILD', 'LCN', 'PLUSACMBUILD', 'LCN'), ('PLUSACMVBUILD', 'ALC', 'PLUSACMBUILD', 'ALC'),
  ('PLUSACMVBUILD', 'INDENTURE', 'PLUSACMBUILD', 'INDENTURE'), ('PLUSACMVBUILD', 'INDICATOR', 'PLUSACMBUILD', 'INDICATOR'),
  ('PLUSACMVBUILD', 'NONSERIALIZED', 'PLUSACMBUILD', 'NONSERIALIZED'), ('PLUSACMVBUILD', 'PLUSACACATID', 'PLUSACACAT', 'PLUSACACATID'),
  ('PLUSACMVBUILD', 'ITEM', 'PLUSACACAT', 'ITEM'), ('PLUSACMVBUILD', 'CONFIGID', 'PLUSACMCONFIG', 'PLUSACMCONFIGID'),
  ('PLUSACMVBUILD', 'VARIATION', 'PLUSACMCONFIG', 'VARIATION'), ('PLUSACMVBUILD', 'ABSTRACT', 'PLUSACMCONFIG', 'ABSTRACT'),
  ('PLUSACMVBUILDITEM', 'PLUSACMBUILDITEMID', 'PLUSACMBUILDITEM', 'PLUSACMBUILDITEMID'),
  ('PLUSACMVBUILDITEM', 'MODELID', 'PLUSACMBUILDITEM', 'MODELID'), ('PLUSACMVBUILDITEM', 'NAME', 'PLUSACMBUILDITEM', 'NAME'),
  ('PLUSACMVBUILDITEM', 'ICON', 'PLUSACMBUILDITEM', 'ICON'), ('PLUSACMVBUILDITEM', 'MODEL', 'PLUSACMMODEL', 'MODEL'),
  ('PLUSACMVCONFIG', 'PLUSACMMODELID', 'PLUSACMMODEL', 'PLUSACMMODELID'), ('PLUSACMVCONFIG', 'MODEL', 'PLUSACMMODEL', 'MODEL'),
  ('PLUSACMVCONFIG', 'CONFIGID', 'PLUSACMCONFIG', 'PLUSACMCONFIGID'), ('PLUSACMVCONFIG', 'VARIATION', 'PLUSACMCONFIG', 'VARIATION'),
  ('PLUSACMVCONFIG', 'PLUSACMREVISIONID', 'PLUSACMREVISION', 'PLUSACMREVISIONID'),
  ('PLUSACMVCONFIG', 'REVISION', 'PLUSACMREVISION', 'REVISION'), ('PLUSACMVCONFIG', 'PLUSACACATID', 'PLUSACMCONFIG', 'CATID'),
  ('PLUSACMVCONFIG', 'ABSTRACT', 'PLUSACMCONFIG', 'ABSTRACT'),
  ('PLUSAVHIGHERPART', 'PLUSACMBUILDID', 'PLUSACMBUILD', 'PLUSACMBUILDID'), ('PLUSAVHIGHERPART', 'MODELID', 'PLUSACMBUILD', 'MODELID'),
  ('PLUSAVHIGHERPART', 'LCN', 'PLUSACMBUILD', 'LCN'), ('PLUSAVHIGHERPART', 'INDENTURE', 'PLUSACMBUILD', 'INDENTURE'),
  ('PLUSAVHIGHERPART', 'POSITION', 'PLUSACMBUILD', 'POSITION'), ('PLUSAVHIGHERPART', 'PLUSACACATID', 'PLUSACMXCAT', 'CATID'),
  ('PLUSAVHIGHERPART', 'ITEM', 'PLUSACMXCAT', 'ITEM'),
  ('PLUSAVPATHCHILDM', 'PATHID', 'PLUSACMSTEP', 'PATHID'), ('PLUSAVPATHCHILDM', 'PATHMODELID', 'PLUSACMPATH', 'MODELID'),
  ('PLUSAVPATHCHILDM', 'BUILDMODELID', 'PLUSACMBUILD', 'MODELID'), ('PLUSAVPATHCHILDM', 'STEP', 'PLUSACMSTEP', 'STEP'),
  ('PLUSAVPATHCHILDM', 'BUILDID', 'PLUSACMSTEP', 'BUILDID'), ('PLUSAVPATHCHILDM', 'NAME', 'PLUSACMBUILD', 'BUILDITEM'),
  ('PLUSAVPATHCHILDM', 'POSITION', 'PLUSACMBUILD', 'POSITION'),
  ('PLUSAVPATHCHILDM', 'PLUSACMMODELID', 'PLUSACMMODEL', 'PLUSACMMODELID'), ('PLUSAVPATHCHILDM', 'MODEL', 'PLUSACMMODEL', 'MODEL'),
  ('PLUSAVPOSITIONS', 'POSITION', 'PLUSACMBUILD', 'POSITION');
-- Relationships: the model's structure; a build's model, item, categories and higher builds (the builds of the model
-- whose LCN begins its LCN); the trees of paths, configurations and serial ranges that the rules tabs open under a
-- build, a category, a master PM link, a label or a formula (paths and configurations of the model of the build item;
-- the path trees are built in memory, so their sets read no rows).
insert into MAXRELATIONSHIP (PARENT, NAME, CHILD, WHERECLAUSE) values
  ('PLUSACMMODEL', 'PLUSACMBUILD', 'PLUSACMBUILD', 'modelid = :plusacmmodelid'),
  ('PLUSACMMODEL', 'PLUSACMPARENTBUILD', 'PLUSACMBUILD', 'modelid = :plusacmmodelid and indenture = 1'),
  ('PLUSACMMODEL', 'PLUSACMBUILDXITEM', 'PLUSACMBUILD', 'modelid = :plusacmmodelid'),
  ('PLUSACMMODEL', 'PLUSANEWBUILD', 'PLUSACMBUILD', '1=2'),
  ('PLUSACMMODEL', 'PLUSACMBUILDITEM', 'PLUSACMBUILDITEM', 'modelid = :plusacmmodelid'),
  ('PLUSACMMODEL', 'PLUSACMCONFIG', 'PLUSACMCONFIG', 'buildid in (select plusacmbuildid from plusacmbuild where modelid = :plusacmmodelid)'),
  ('PLUSACMMODEL', 'PLUSANEWCONFIG', 'PLUSACMCONFIG', '1=2'),
  ('PLUSACMMODEL', 'PLUSACMREVISION', 'PLUSACMREVISION', 'buildid in (select plusacmbuildid from plusacmbuild where modelid = :plusacmmodelid)'),
  ('PLUSACMMODEL', 'PLUSACMAPPLE', 'PLUSACMAPPLE', 'ry1 in (select plusacmbuildid from plusacmbuild where modelid = :plusacmmodelid)'),
  ('PLUSACMMODEL', 'PLUSACMSELECTEDBUILD', 'PLUSACMSELECTEDBUILD', null),
  ('PLUSACMBUILD', 'PLUSACMMODEL', 'PLUSACMMODEL', 'plusacmmodelid = :modelid'),
  ('PLUSACMBUILD', 'PLUSACMBUILDITEM', 'PLUSACMBUILDITEM', 'plusacmbuilditemid = :builditemid'),
  ('PLUSACMBUILD', 'PLUSACMXCAT', 'PLUSACMXCAT', 'builditemid = :builditemid'),
  ('PLUSACMBUILD', 'PLUSAVHIGHERPART', 'PLUSAVHIGHERPART', 'modelid = :modelid and indenture < :indenture and :lcn like lcn || ''%'''),
  ('PLUSACMBUILD', 'PLUSACMPOSITIONPATH', 'PLUSACMPATH', '1=2'),
  ('PLUSACMBUILD', 'PLUSACMPOSITIONCONFIG', 'PLUSACMCONFIG',
   'nhconfigid is null and buildid in (select plusacmbuildid from plusacmbuild where modelid = :modelid and indenture = 1)'),
  ('PLUSACMBUILD', 'PLUSACMPOSITIONSR', 'PLUSACACATSR', 'catid in (select catid from plusacmxcat where builditemid in
   (select builditemid from plusacmbuild where modelid = :modelid and indenture = 1))'),
  ('PLUSACMBUILDITEM', 'PLUSACMLABEL', 'PLUSACMLABEL', 'builditemid = :plusacmbuilditemid'),
  ('PLUSACMBUILDITEM', 'PLUSACMXCAT', 'PLUSACMXCAT', 'builditemid = :plusacmbuilditemid'),
  ('PLUSACMXCAT', 'PLUSACACAT', 'PLUSACACAT', 'plusacacatid = :catid'),
  ('PLUSACMXCAT', 'PLUSACACATSR', 'PLUSACACATSR', 'catid = :catid'),
  ('PLUSACMXCAT', 'PLUSACAXMASTERPM', 'PLUSACAXMASTERPM', 'catid = :catid'),
  ('PLUSACMXCAT', 'PLUSACMITEMPATH', 'PLUSACMPATH', '1=2'),
  ('PLUSACMXCAT', 'PLUSACMITEMCONFIG', 'PLUSACMCONFIG', 'nhconfigid is null and buildid in (select plusacmbuildid from plusacmbuild
   where indenture = 1 and modelid in (select modelid from plusacmbuilditem where plusacmbuilditemid = :builditemid))'),
  ('PLUSACMXCAT', 'PLUSACMITEMSR', 'PLUSACACATSR', 'catid in (select catid from plusacmxcat where builditemid in (select builditemid
   from plusacmbuild where indenture = 1 and modelid in (select modelid from plusacmbuilditem where plusacmbuilditemid = :builditemid)))'),
  ('PLUSACAXMASTERPM', 'PLUSACACAT', 'PLUSACACAT', 'plusacacatid = :catid'),
  ('PLUSACAXMASTERPM', 'MASTERPM', 'MASTERPM', 'masterpmid = :masterpmid'),
  ('PLUSACAXMASTERPM', 'PLUSACMPMPATH', 'PLUSACMPATH', '1=2'),
  ('PLUSACAXMASTERPM', 'PLUSACMPMCONFIG', 'PLUSACMCONFIG', 'nhconfigid is null and buildid in (select plusacmbuildid from plusacmbuild
   where indenture = 1 and modelid in (select modelid from plusacmbuilditem where plusacmbuilditemid = :builditemid))'),
  ('PLUSACAXMASTERPM', 'PLUSACMPMSR', 'PLUSACACATSR', 'catid in (select catid from plusacmxcat where builditemid in (select builditemid
   from plusacmbuild where indenture = 1 and modelid in (select modelid from plusacmbuilditem where plusacmbuilditemid = :builditemid)))'),
  ('PLUSACMLABEL', 'PLUSACMLABELPATH', 'PLUSACMPATH', '1=2'),
  ('PLUSACMLABEL', 'PLUSACMLABELCONFIG', 'PLUSACMCONFIG', 'nhconfigid is null and buildid in (select plusacmbuildid from plusacmbuild
   where indenture = 1 and modelid in (select modelid from plusacmbuilditem where plusacmbuilditemid = :builditemid))'),
  ('PLUSACMFORMULA', 'PLUSACMFORMULAPATH', 'PLUSACMPATH', '1=2'),
  ('PLUSACACAT', 'PLUSACACATSR', 'PLUSACACATSR', 'catid = :plusacacatid'),
  ('PLUSACACAT', 'PLUSACAXMASTERPM', 'PLUSACAXMASTERPM', 'catid = :plusacacatid'),
  ('PLUSACACAT', 'ITEM', 'ITEM', 'itemid = :itemid'),
  ('PLUSACACAT', 'COMPANIES', 'COMPANIES', 'companiesid = :companiesid'),
  ('PLUSAVHIGHERPART', 'PLUSACACATSR', 'PLUSACACATSR', 'catid = :plusacacatid'),
  ('MASTERPM', 'PLUSACAXMASTERPM', 'PLUSACAXMASTERPM', 'masterpmid = :masterpmid');
-- Build indicator (E end item, I installation point, S sub-assembly), configuration and revision status, label
-- systems.
insert into MAXDOMAIN (DOMAINID, DOMAINTYPE, MAXTYPE, LENGTH) values ('PLUSACMINDICATOR', 'SYNONYM', 'UPPER', 1),
  ('PLUSACMCONFSTATUS', 'SYNONYM', 'UPPER', 20), ('PLUSACMREVSTATUS', 'SYNONYM', 'UPPER', 20), ('PLUSALABELSYS', 'ALN', 'UPPER', 10);
insert into SYNONYMDOMAIN (DOMAINID, MAXVALUE, VALUE, DESCRIPTION, DEFAULTS) values
  ('PLUSACMINDICATOR', 'E', 'E', 'End item', 1), ('PLUSACMINDICATOR', 'I', 'I', 'Installation point', 1),
  ('PLUSACMINDICATOR', 'S', 'S', 'Sub-assembly', 1),
  ('PLUSACMCONFSTATUS', 'DRAFT', 'DRAFT', 'Draft', 1), ('PLUSACMCONFSTATUS', 'ACTIVE', 'ACTIVE', 'Active', 1),
  ('PLUSACMCONFSTATUS', 'INACTIVE', 'INACTIVE', 'Inactive', 1),
  ('PLUSACMREVSTATUS', 'DRAFT', 'DRAFT', 'Draft', 1), ('PLUSACMREVSTATUS', 'PENDING', 'PENDING', 'Pending', 1),
  ('PLUSACMREVSTATUS', 'ACTIVE', 'ACTIVE', 'Active', 1), ('PLUSACMREVSTATUS', 'INACTIVE', 'INACTIVE', 'Inactive', 1);
insert into ALNDOMAIN (DOMAINID, VALUE, DESCRIPTION) values ('PLUSALABELSYS', 'ATA', 'ATA chapters');
insert into MAXMESSAGES (MSGGROUP, MSGKEY, VALUE) values
  ('plusacm', 'baseConfiguration', 'Base configuration'), ('plusacm', 'baseRevision', 'Base revision'),
  ('plusacm', 'modelsPaths', 'Models and paths'), ('plusacm', 'standalone', 'Stand-alone'), ('plusautil', 'ata', 'ATA');
