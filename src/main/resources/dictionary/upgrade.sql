-- The add-on's objects and attributes that its upgrade steps (psdi.aviation.en) declare, with the views they make
-- again. A row with SAMEASOBJECT/SAMEASATTRIBUTE and no type takes that attribute's type in the upgrade.
insert into MAXOBJECT (OBJECTNAME, CLASSNAME, PERSISTENT) values
  ('PLUSACAXMASTERPM', 'psdi.plusa.app.plusaca.PlusACAXMasterPMSet', 1),
  ('PLUSALFDEFERRAL', null, 1),
  ('PLUSALFEVTOFFSET', null, 1),
  ('PLUSASADEFERRAL', null, 1),
  ('PLUSACMXCOMPUTE', null, 1),
  ('PLUSALOGS', 'psdi.plusa.app.plusalogs.PlusALogsSet', 1),
  ('PLUSALOGENTRY', 'psdi.plusa.app.plusalogs.PlusALogEntrySet', 1),
  ('PLUSACREW', 'psdi.plusa.app.plusalogs.PlusACrewSet', 1),
  ('PLUSANEWASSET', 'psdi.plusa.app.plusanewas.PlusANewAssetSet', 1),
  ('PLUSANASSETMETER', 'psdi.plusa.app.plusanewas.PlusANewAssetMeterSet', 1),
  ('PLUSANEWSUB', 'psdi.plusa.app.plusanewas.PlusANewSubSet', 1),
  ('PLUSANEWSUBMETER', 'psdi.plusa.app.plusanewas.PlusANewSubMeterSet', 1),
  ('PLUSADEF', 'psdi.plusa.app.workorder.PlusADeferralSet', 1),
  ('PLUSADEFEXT', 'psdi.plusa.app.workorder.PlusADeferralExtSet', 1),
  ('PLUSANASTATUS', 'psdi.plusa.app.plusanewas.virtual.PlusANAChgStatusSet', 0),
  ('PLUSANASTATDUMMY', 'psdi.plusa.app.plusanewas.virtual.PlusANAStatusDummySet', 0),
  ('PLUSADEFCHNGSTAT', 'psdi.plusa.app.workorder.virtual.PlusADeferralChangeStatusSet', 0),
  ('PLUSANEWAS', 'psdi.plusa.app.plusanewas.virtual.PlusANewAsSet', 0);
insert into MAXOBJECT (OBJECTNAME, CLASSNAME, PERSISTENT, SERVICENAME) values
  ('PLUSATR', 'psdi.plusa.app.plusatr.PlusATRSet', 1, 'PLUSATR'),
  ('PLUSATRBUILDITEM', 'psdi.plusa.app.plusatr.PlusATRBuildItemSet', 1, 'PLUSATR'),
  ('PLUSAANTRAN', 'psdi.plusa.app.plusaan.PlusAANTranSet', 1, 'PLUSASA'),
  ('PLUSANBDIMAPPING', 'psdi.plusa.app.plusaan.PlusANBDIMappingSet', 1, 'PLUSASA'),
  ('PLUSALFCNTOFFSET', 'psdi.plusa.app.plusalf.PlusALFCntOffsetSet', 1, 'PLUSASA'),
  ('PLUSAANBDISTATUS', 'psdi.plusa.app.plusaan.PlusAANBDIStatusSet', 1, 'PLUSASA'),
  ('PLUSALFPMACTION', 'psdi.plusa.app.plusalf.PlusALFPMActionSet', 1, 'PLUSASA'),
  ('PLUSASAPMACTION', 'psdi.plusa.app.plusasa.PlusASAPMActionSet', 1, 'PLUSASA'),
  ('PLUSATRCAT', 'psdi.plusa.app.plusatr.PlusATRCatSet', 1, 'PLUSATR'),
  ('PLUSATRMODEL', 'psdi.plusa.app.plusatr.PlusATRModelSet', 1, 'PLUSATR'),
  ('PLUSATREVENT', 'psdi.plusa.app.plusatr.PlusATREventSet', 1, 'PLUSATR'),
  ('PLUSATRASSET', 'psdi.plusa.app.plusatr.PlusATRAssetSet', 1, 'PLUSATR'),
  ('PLUSATRBUILD', 'psdi.plusa.app.plusatr.PlusATRBuildSet', 1, 'PLUSATR'),
  ('PLUSATRSTATUS', 'psdi.plusa.app.plusatr.PlusATRStatusSet', 1, 'PLUSATR'),
  ('PLUSATRASSETSTAT', 'psdi.plusa.app.plusatr.PlusATRAssetStatSet', 1, 'PLUSATR'),
  ('PLUSALFEVENT', 'psdi.plusa.app.plusalf.PlusALFEventSet', 1, 'PLUSASA'),
  ('PLUSASANONSERIAL', 'psdi.plusa.app.plusasa.PlusASANonSerialSet', 1, 'PLUSASA'),
  ('PLUSASAINDIRECT', 'psdi.plusa.app.plusasa.virtual.PlusASAIndirectSet', 0, 'PLUSASA'),
  ('PLUSATRASSETCHST', 'psdi.plusa.app.plusatr.virtual.PlusATRAssetChStSet', 0, 'PLUSATR'),
  ('PLUSATRCHGSTATUS', 'psdi.plusa.app.plusatr.virtual.PlusATRChgStatusSet', 0, 'PLUSATR');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACACAT', 'REV', 'ALN', 10, 1, null, null),
  ('PLUSACACAT', 'COMPANIESID', null, null, 1, 'COMPANIES', 'COMPANIESID'),
  ('PLUSACACAT', 'ITEMID', null, null, 1, 'ITEM', 'ITEMID'),
  ('PLUSACACAT', 'COMPANY', null, null, 1, 'COMPANIES', 'COMPANY'),
  ('PLUSACACAT', 'ITEMNUM', null, null, 1, 'ITEM', 'ITEMNUM'),
  ('PLUSACACAT', 'DESCRIPTION_LONGDESCRIPTION', 'CLOB', null, 1, null, null),
  ('PLUSACACAT', 'SERIALFORMAT', 'ALN', 30, 1, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACACATSR', 'SERIALUOC', 'ALN', 10, 1, null, null),
  ('PLUSACACATSR', 'RULEPOSITIVE', 'YORN', null, 1, null, null),
  ('PLUSACACATSR', 'ITEMSETID', null, null, 1, 'SETS', 'SETID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMMODEL', 'SERIES', 'ALN', 30, 1, null, null),
  ('PLUSACMMODEL', 'CLASS', 'ALN', 20, 1, null, null),
  ('PLUSACMMODEL', 'CODE', 'ALN', 20, 1, null, null),
  ('PLUSACMMODEL', 'COMMENTS', 'ALN', 254, 1, null, null),
  ('PLUSACMMODEL', 'DESCRIPTION_LONGDESCRIPTION', 'CLOB', null, 1, null, null),
  ('PLUSACMMODEL', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMBUILDITEM', 'ICON', 'ALN', 100, 1, null, null),
  ('PLUSACMBUILDITEM', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACAXMASTERPM', 'PLUSACAXMASTERPMID', 'BIGINT', null, 1, null, null),
  ('PLUSACAXMASTERPM', 'CATID', null, null, 1, 'PLUSACACAT', 'PLUSACACATID'),
  ('PLUSACAXMASTERPM', 'MASTERPMID', null, null, 1, 'MASTERPM', 'MASTERPMID'),
  ('PLUSACAXMASTERPM', 'MASTERPMNUM', null, null, 1, 'PM', 'PMNUM'),
  ('PLUSACAXMASTERPM', 'BUILDITEMID', null, null, 1, 'PLUSACMBUILDITEM', 'PLUSACMBUILDITEMID'),
  ('PLUSACAXMASTERPM', 'ITEMSETID', null, null, 1, 'SETS', 'SETID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSATR', 'PLUSATRID', 'BIGINT', null, 1, null, null),
  ('PLUSATR', 'HASLD', 'YORN', null, 1, null, null),
  ('PLUSATR', 'TYPE', 'ALN', 20, 1, null, null),
  ('PLUSATR', 'PUBLICATION', 'ALN', 50, 1, null, null),
  ('PLUSATR', 'USERKEY1', 'ALN', 30, 1, null, null),
  ('PLUSATR', 'USERKEY2', 'ALN', 30, 1, null, null),
  ('PLUSATR', 'USERKEY3', 'ALN', 30, 1, null, null),
  ('PLUSATR', 'USERKEY4', 'ALN', 30, 1, null, null),
  ('PLUSATR', 'EFFECTIVEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSATR', 'REQUIRED', 'YORN', null, 1, null, null),
  ('PLUSATR', 'NARRATIVE', 'ALN', 254, 1, null, null),
  ('PLUSATR', 'RECISIONDATE', 'DATETIME', null, 1, null, null),
  ('PLUSATR', 'TITLE', 'ALN', 254, 1, null, null),
  ('PLUSATR', 'LANGCODE', null, null, 1, 'LANGUAGE', 'MAXLANGCODE'),
  ('PLUSATR', 'TITLE_LONGDESCRIPTION', 'CLOB', null, 1, null, null),
  ('PLUSATR', 'SUPERSEDEDBY', null, null, 1, 'PLUSATR', 'PLUSATRID'),
  ('PLUSATR', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSATR', 'STATUS', 'ALN', 20, 1, null, null, null, 'PLUSATRSTATUS'),
  ('PLUSATR', 'SUPERSEDINGPUB', null, null, 1, 'PLUSATR', 'PUBLICATION', 'psdi.plusa.app.plusatr.PlusAFldTRSupersedingPub', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSATRBUILDITEM', 'PLUSATRBUILDITEMID', 'BIGINT', null, 1, null, null),
  ('PLUSATRBUILDITEM', 'TRID', null, null, 1, 'PLUSATR', 'PLUSATRID'),
  ('PLUSATRBUILDITEM', 'BUILDITEMID', null, null, 1, 'PLUSACMBUILDITEM', 'PLUSACMBUILDITEMID'),
  ('PLUSATRBUILDITEM', 'OPERATIVEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSATRBUILDITEM', 'MANDATORYDATE', 'DATETIME', null, 1, null, null),
  ('PLUSATRBUILDITEM', 'INOPERATIVEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSATRBUILDITEM', 'VALIDUNTILREMOVED', 'YORN', null, 1, null, null),
  ('PLUSATRBUILDITEM', 'MODEL', null, null, 1, 'PLUSACMMODEL', 'MODEL'),
  ('PLUSATRBUILDITEM', 'AUTODEFERRALDAYS', 'INTEGER', null, 1, null, null),
  ('PLUSATRBUILDITEM', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSATRBUILDITEM', 'NAME', null, null, 1, 'PLUSACMBUILDITEM', 'NAME', 'psdi.plusa.app.plusatr.PlusAFldTRBuildItemCMVBuildItem', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSAANTRAN', 'PLUSAANTRANID', 'BIGINT', null, 1, null, null),
  ('PLUSAANTRAN', 'PRIORITY', 'INTEGER', null, 1, null, null),
  ('PLUSAANTRAN', 'ASSETID', null, null, 1, 'ASSET', 'ASSETID'),
  ('PLUSAANTRAN', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSAANTRAN', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSANBDIMAPPING', 'PLUSANBDIMAPPINGID', 'BIGINT', null, 1, null, null),
  ('PLUSANBDIMAPPING', 'RUNID', 'BIGINT', null, 1, null, null),
  ('PLUSANBDIMAPPING', 'MAP', 'ALN', 254, 1, null, null),
  ('PLUSANBDIMAPPING', 'CATID', 'BIGINT', null, 1, null, null),
  ('PLUSANBDIMAPPING', 'PATHID', 'BIGINT', null, 1, null, null),
  ('PLUSANBDIMAPPING', 'BUILDID', 'BIGINT', null, 1, null, null),
  ('PLUSANBDIMAPPING', 'LABEL', 'ALN', 30, 1, null, null),
  ('PLUSANBDIMAPPING', 'POSITION', 'ALN', 20, 1, null, null),
  ('PLUSANBDIMAPPING', 'NAME', 'ALN', 50, 1, null, null),
  ('PLUSANBDIMAPPING', 'LCN', 'ALN', 60, 1, null, null),
  ('PLUSANBDIMAPPING', 'SEQ', 'ALN', 100, 1, null, null),
  ('PLUSANBDIMAPPING', 'SERIAL', 'ALN', 30, 1, null, null),
  ('PLUSANBDIMAPPING', 'PART', 'ALN', 30, 1, null, null),
  ('PLUSANBDIMAPPING', 'NARRATIVE', 'ALN', 254, 1, null, null),
  ('PLUSANBDIMAPPING', 'ACTIVETIME', 'DATETIME', null, 1, null, null),
  ('PLUSANBDIMAPPING', 'INACTIVETIME', 'DATETIME', null, 1, null, null),
  ('PLUSANBDIMAPPING', 'ASSETID', null, null, 1, 'ASSET', 'ASSETID'),
  ('PLUSANBDIMAPPING', 'CURRENTCONFIG', 'YORN', null, 1, null, null),
  ('PLUSANBDIMAPPING', 'MODELID', null, null, 1, 'PLUSACMMODEL', 'PLUSACMMODELID'),
  ('PLUSANBDIMAPPING', 'CONFIGID', null, null, 1, 'PLUSACMCONFIG', 'PLUSACMCONFIGID'),
  ('PLUSANBDIMAPPING', 'ITEM', null, null, 1, 'PLUSACACAT', 'ITEM'),
  ('PLUSANBDIMAPPING', 'PMUID', null, null, 1, 'PM', 'PMUID'),
  ('PLUSANBDIMAPPING', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSANBDIMAPPING', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMPATH', 'OBJECTNAME', null, null, 1, 'MAXOBJECT', 'OBJECTNAME'),
  ('PLUSACMPATH', 'HASCHILDREN', 'YORN', null, 1, null, null),
  ('PLUSACMPATH', 'HASPARENT', 'YORN', null, 1, null, null),
  ('PLUSACMPATH', 'READONLY', 'YORN', null, 1, null, null),
  ('PLUSACMPATH', 'CHECKBOX', 'YORN', null, 1, null, null),
  ('PLUSACMPATH', 'NODEIMAGE', 'ALN', 100, 1, null, null),
  ('PLUSACMPATH', 'LINE', 'INTEGER', null, 1, null, null),
  ('PLUSACMPATH', 'CHECKBOXVISIBLE', 'YORN', null, 1, null, null),
  ('PLUSACMPATH', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMREVISION', 'COMMENTS', 'ALN', 254, 1, null, null),
  ('PLUSACMREVISION', 'REVISIONDATE', 'DATETIME', null, 1, null, null),
  ('PLUSACMREVISION', 'INACTIVEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSACMREVISION', 'ACTIVEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSACMREVISION', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMAPPLE', 'RULE', 'ALN', 254, 1, null, null),
  ('PLUSACMAPPLE', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSACMAPPLE', 'TRID', null, null, 1, 'PLUSATR', 'PLUSATRID'),
  ('PLUSACMAPPLE', 'PUBLICATION', null, null, 0, 'PLUSATR', 'PUBLICATION');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMBUILD', 'LINEAREXPRESSION', 'ALN', 254, 1, null, null),
  ('PLUSACMBUILD', 'MAXLINEARUNITS', 'DECIMAL', null, 1, null, null),
  ('PLUSACMBUILD', 'BUILDITEM', null, null, 1, 'PLUSACMBUILDITEM', 'NAME'),
  ('PLUSACMBUILD', 'HIGHERLCN', 'ALN', 60, 1, null, null),
  ('PLUSACMBUILD', 'LCNSUFFIX', 'ALN', 10, 1, null, null),
  ('PLUSACMBUILD', 'MINQTY', 'INTEGER', null, 1, null, null),
  ('PLUSACMBUILD', 'MAXQTY', 'INTEGER', null, 1, null, null),
  ('PLUSACMBUILD', 'MANDATORY', 'YORN', null, 1, null, null),
  ('PLUSACMBUILD', 'MEL', 'YORN', null, 1, null, null),
  ('PLUSACMBUILD', 'ALLOWANYPART', 'YORN', null, 1, null, null),
  ('PLUSACMBUILD', 'EVENTSINACTIVE', 'YORN', null, 1, null, null),
  ('PLUSACMBUILD', 'OBJECTNAME', null, null, 1, 'MAXOBJECT', 'OBJECTNAME'),
  ('PLUSACMBUILD', 'HASCHILDREN', 'YORN', null, 1, null, null),
  ('PLUSACMBUILD', 'HASPARENT', 'YORN', null, 1, null, null),
  ('PLUSACMBUILD', 'READONLY', 'YORN', null, 1, null, null),
  ('PLUSACMBUILD', 'CHECKBOX', 'YORN', null, 1, null, null),
  ('PLUSACMBUILD', 'NODEIMAGE', 'ALN', 100, 1, null, null),
  ('PLUSACMBUILD', 'LINE', 'INTEGER', null, 1, null, null),
  ('PLUSACMBUILD', 'CHECKBOXVISIBLE', 'YORN', null, 1, null, null),
  ('PLUSACMBUILD', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMCONFIG', 'NHCONFIGID', 'BIGINT', null, 1, null, null),
  ('PLUSACMCONFIG', 'COMMENTS', 'ALN', 254, 1, null, null),
  ('PLUSACMCONFIG', 'OBJECTNAME', null, null, 1, 'MAXOBJECT', 'OBJECTNAME'),
  ('PLUSACMCONFIG', 'HASCHILDREN', 'YORN', null, 1, null, null),
  ('PLUSACMCONFIG', 'HASPARENT', 'YORN', null, 1, null, null),
  ('PLUSACMCONFIG', 'READONLY', 'YORN', null, 1, null, null),
  ('PLUSACMCONFIG', 'CHECKBOX', 'YORN', null, 1, null, null),
  ('PLUSACMCONFIG', 'NODEIMAGE', 'ALN', 100, 1, null, null),
  ('PLUSACMCONFIG', 'LINE', 'INTEGER', null, 1, null, null),
  ('PLUSACMCONFIG', 'CHECKBOXVISIBLE', 'YORN', null, 1, null, null),
  ('PLUSACMCONFIG', 'NEWSTATUS', null, null, 1, 'PLUSACMCONFIG', 'STATUS'),
  ('PLUSACMCONFIG', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMFORMULA', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSASAONOFF', 'ASOFDATE', 'DATETIME', null, 1, null, null),
  ('PLUSASAONOFF', 'OBJECTNAME', null, null, 1, 'MAXOBJECT', 'OBJECTNAME'),
  ('PLUSASAONOFF', 'HASCHILDREN', 'YORN', null, 1, null, null),
  ('PLUSASAONOFF', 'HASPARENT', 'YORN', null, 1, null, null),
  ('PLUSASAONOFF', 'READONLY', 'YORN', null, 1, null, null),
  ('PLUSASAONOFF', 'CHECKBOX', 'YORN', null, 1, null, null),
  ('PLUSASAONOFF', 'NODEIMAGE', 'ALN', 100, 1, null, null),
  ('PLUSASAONOFF', 'LINE', 'INTEGER', null, 1, null, null),
  ('PLUSASAONOFF', 'REMOVEASSET', 'YORN', null, 1, null, null),
  ('PLUSASAONOFF', 'CHECKBOXVISIBLE', 'YORN', null, 1, null, null),
  ('PLUSASAONOFF', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSASAONOFF', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSASAONOFF', 'ASSETNUM', null, null, 1, 'ASSET', 'ASSETNUM', 'psdi.plusa.app.plusasa.PlusAFldSAOnOffAssetNum', null),
  ('PLUSASAONOFF', 'PARENTASSETNUM', null, null, 1, 'ASSET', 'ASSETNUM', 'psdi.plusa.app.plusasa.PlusAFldSAOnOffParentAssetNum', null),
  ('PLUSASAONOFF', 'TRANSACTIONDATE', 'DATETIME', null, 1, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffTransactionDate', null),
  ('PLUSASAONOFF', 'REMOVETOLOCATION', null, null, 1, 'LOCATIONS', 'LOCATION', 'psdi.plusa.app.plusasa.PlusAFldSAOnOffRemoveToLocation', null),
  ('PLUSASAONOFF', 'FOLLOWONWORKTYPE', null, null, 1, 'WORKTYPE', 'WORKTYPE', 'psdi.plusa.app.plusasa.PlusAFldSAOnOffFollowOnWorkType', null),
  ('PLUSASAONOFF', 'BUILDID', null, null, 1, 'PLUSACMBUILD', 'PLUSACMBUILDID', 'psdi.plusa.app.plusasa.PlusAFldSAOnOffBuildID', null),
  ('PLUSASAONOFF', 'TOPASSETID', null, null, 1, 'ASSET', 'ASSETID', 'psdi.plusa.app.plusasa.PlusAFldSAOnOffTopAssetID', null),
  ('PLUSASAONOFF', 'INSTALLASSET', null, null, 0, 'ASSET', 'ASSETNUM', 'psdi.plusa.app.plusasa.PlusAFldSAOnOffInstallAsset', null),
  ('PLUSASAONOFF', 'REMOVETOSITE', null, null, 0, 'SITE', 'SITEID', 'psdi.plusa.app.plusasa.PlusAFldSAOnOffRemoveToSite', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSALFCNTOFFSET', 'PLUSALFCNTOFFSETID', 'BIGINT', null, 1, null, null),
  ('PLUSALFCNTOFFSET', 'METERID', 'BIGINT', null, 1, null, null),
  ('PLUSALFCNTOFFSET', 'COUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSALFCNTOFFSET', 'ONOFFID', null, null, 1, 'PLUSASAONOFF', 'PLUSASAONOFFID'),
  ('PLUSALFCNTOFFSET', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSALFCNTOFFSET', 'SITEID', null, null, 1, 'SITE', 'SITEID'),
  ('PLUSALFCNTOFFSET', 'ISON', 'YORN', null, 1, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSALFDEFERRAL', 'PLUSALFDEFERRALID', 'BIGINT', null, 1, null, null),
  ('PLUSALFDEFERRAL', 'PMID', 'BIGINT', null, 1, null, null),
  ('PLUSALFDEFERRAL', 'TYPE', 'ALN', 20, 1, null, null),
  ('PLUSALFDEFERRAL', 'REBASE', 'YORN', null, 1, null, null),
  ('PLUSALFDEFERRAL', 'DEFERREDUNTILTIME', 'DATETIME', null, 1, null, null),
  ('PLUSALFDEFERRAL', 'DEFERREDUNITCOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSALFDEFERRAL', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSALFDEFERRAL', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSAANBDISTATUS', 'PLUSAANBDISTATUSID', 'BIGINT', null, 1, null, null),
  ('PLUSAANBDISTATUS', 'STATUSEDTIME', 'DATETIME', null, 1, null, null),
  ('PLUSAANBDISTATUS', 'UPDATEDTIME', 'DATETIME', null, 1, null, null),
  ('PLUSAANBDISTATUS', 'STATUS', 'ALN', 20, 1, null, null),
  ('PLUSAANBDISTATUS', 'NARRATIVE', 'ALN', 254, 1, null, null),
  ('PLUSAANBDISTATUS', 'CURRENTCONFIG', 'YORN', null, 1, null, null),
  ('PLUSAANBDISTATUS', 'ASSETID', null, null, 1, 'ASSET', 'ASSETID'),
  ('PLUSAANBDISTATUS', 'CONFIGID', null, null, 1, 'PLUSACMCONFIG', 'PLUSACMCONFIGID'),
  ('PLUSAANBDISTATUS', 'MODELID', null, null, 1, 'PLUSACMMODEL', 'PLUSACMMODELID'),
  ('PLUSAANBDISTATUS', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSAANBDISTATUS', 'SITEID', null, null, 1, 'SITE', 'SITEID'),
  ('PLUSAANBDISTATUS', 'INACTIVETIME', 'DATETIME', null, 1, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSAANBDISTATUS', 'REVISION', 'INTEGER', null, 1, null, null, 'psdi.plusa.app.plusaan.PlusAFldANBDIStatusRevision', null),
  ('PLUSAANBDISTATUS', 'HOLDREVISION', 'YORN', null, 1, null, null, 'psdi.plusa.app.plusaan.PlusAFldANBDIStatusHoldRevision', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMSTEP', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMFLAG', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSALFEVTOFFSET', 'PLUSALFEVTOFFSETID', 'BIGINT', null, 1, null, null),
  ('PLUSALFEVTOFFSET', 'PMID', 'BIGINT', null, 1, null, null),
  ('PLUSALFEVTOFFSET', 'ACTIVATEDEACTIVATE', 'ALN', 10, 1, null, null),
  ('PLUSALFEVTOFFSET', 'COUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSALFEVTOFFSET', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSALFEVTOFFSET', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSALFPMACTION', 'PLUSALFPMACTIONID', 'BIGINT', null, 1, null, null),
  ('PLUSALFPMACTION', 'PRIMARYPMID', 'BIGINT', null, 1, null, null),
  ('PLUSALFPMACTION', 'SECONDARYPMID', 'BIGINT', null, 1, null, null),
  ('PLUSALFPMACTION', 'ITEMSETID', null, null, 1, 'SETS', 'SETID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSALFPMACTION', 'ACTIONTYPE', 'ALN', 20, 1, null, null, 'psdi.plusa.app.plusalf.PlusAFldLFPMActionActionType', 'PLUSAPMACTIONTYPE'),
  ('PLUSALFPMACTION', 'SECONDARYMASTERPM', null, null, 1, 'PM', 'PMNUM', 'psdi.plusa.app.plusalf.PlusAFldLFPMActionSecondaryMasterPM', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSASAASSETSN', 'COMMENTSTEXT', 'ALN', 254, 1, null, null),
  ('PLUSASAASSETSN', 'FROMSERIAL', null, null, 1, 'ASSET', 'SERIALNUM'),
  ('PLUSASAASSETSN', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSASAASSETSN', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSASAEICONFIG', 'COMMENTSTEXT', 'ALN', 254, 1, null, null),
  ('PLUSASAEICONFIG', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSASAEICONFIG', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSASAPMACTION', 'PLUSASAPMACTIONID', 'BIGINT', null, 1, null, null),
  ('PLUSASAPMACTION', 'PRIMARYPMUID', 'BIGINT', null, 1, null, null),
  ('PLUSASAPMACTION', 'SECONDARYPMUID', 'BIGINT', null, 1, null, null),
  ('PLUSASAPMACTION', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSASAPMACTION', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSASAPMACTION', 'ACTIONTYPE', 'ALN', 20, 1, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAPMActionActionType', 'PLUSAPMACTIONTYPE'),
  ('PLUSASAPMACTION', 'SECONDARYPM', null, null, 1, 'PM', 'PMNUM', 'psdi.plusa.app.plusasa.PlusAFldSAPMActionSecondaryPM', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSATRCAT', 'PLUSATRCATID', 'BIGINT', null, 1, null, null),
  ('PLUSATRCAT', 'TRID', null, null, 1, 'PLUSATR', 'PLUSATRID'),
  ('PLUSATRCAT', 'CATID', null, null, 1, 'PLUSACACAT', 'PLUSACACATID'),
  ('PLUSATRCAT', 'SREXPRESSION', 'ALN', 254, 1, null, null),
  ('PLUSATRCAT', 'INOPERATIVEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSATRCAT', 'VALIDUNTILREMOVED', 'YORN', null, 1, null, null),
  ('PLUSATRCAT', 'OPERATIVEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSATRCAT', 'UPGRADE', 'YORN', null, 1, null, null),
  ('PLUSATRCAT', 'SUPERSEDINGCATID', null, null, 1, 'PLUSACACAT', 'PLUSACACATID'),
  ('PLUSATRCAT', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSATRCAT', 'ITEM', null, null, 1, 'PLUSACACAT', 'ITEM', 'psdi.plusa.app.plusatr.PlusAFldTRCatItem', null),
  ('PLUSATRCAT', 'SUPERSEDINGITEM', null, null, 1, 'PLUSACACAT', 'ITEM', 'psdi.plusa.app.plusatr.PlusAFldTRCatSupersedingItem', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSATRMODEL', 'PLUSATRMODELID', 'BIGINT', null, 1, null, null),
  ('PLUSATRMODEL', 'TRID', null, null, 1, 'PLUSATR', 'PLUSATRID'),
  ('PLUSATRMODEL', 'MODELID', null, null, 1, 'PLUSACMMODEL', 'PLUSACMMODELID'),
  ('PLUSATRMODEL', 'SREXPRESSION', 'ALN', 254, 1, null, null),
  ('PLUSATRMODEL', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSATRMODEL', 'MODEL', null, null, 1, 'PLUSACMMODEL', 'MODEL', 'psdi.plusa.app.plusatr.PlusAFldTRModel', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSATREVENT', 'PLUSATREVENTID', 'BIGINT', null, 1, null, null),
  ('PLUSATREVENT', 'TRID', null, null, 1, 'PLUSATR', 'PLUSATRID'),
  ('PLUSATREVENT', 'EFFECTIVEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSATREVENT', 'METERID', null, null, 1, 'METER', 'METERID'),
  ('PLUSATREVENT', 'DUEATMASTERPMID', null, null, 1, 'MASTERPM', 'MASTERPMID'),
  ('PLUSATREVENT', 'RECURRING', 'YORN', null, 1, null, null),
  ('PLUSATREVENT', 'ASSETMETERID', null, null, 1, 'METER', 'METERID'),
  ('PLUSATREVENT', 'ASSETFROMCOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSATREVENT', 'ASSETTOCOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSATREVENT', 'ISINITIAL', 'YORN', null, 1, null, null),
  ('PLUSATREVENT', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSATREVENT', 'COMPLYBYDATE', 'DATETIME', null, 1, null, null, 'psdi.plusa.app.plusatr.PlusAFldTREventNotDueAtMasterPM', null),
  ('PLUSATREVENT', 'COUNT', 'DECIMAL', null, 1, null, null, 'psdi.plusa.app.plusatr.PlusAFldTREventNotDueAtMasterPM', null),
  ('PLUSATREVENT', 'DUEATCOUNT', 'YORN', null, 1, null, null, 'psdi.plusa.app.plusatr.PlusAFldTREventNotDueAtMasterPM', null),
  ('PLUSATREVENT', 'METERNAME', null, null, 1, 'METER', 'METERNAME', 'psdi.plusa.app.plusatr.PlusAFldTREventMeterName', null),
  ('PLUSATREVENT', 'PMNUM', null, null, 1, 'PM', 'PMNUM', 'psdi.plusa.app.plusatr.PlusAFldTREventPMNum', null),
  ('PLUSATREVENT', 'LIMITMETER', null, null, 1, 'METER', 'METERNAME', 'psdi.plusa.app.plusatr.PlusAFldTREventLimitMeter', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSATRASSET', 'PLUSATRASSETID', 'BIGINT', null, 1, null, null),
  ('PLUSATRASSET', 'TRID', null, null, 1, 'PLUSATR', 'PLUSATRID'),
  ('PLUSATRASSET', 'WORKORDERID', null, null, 1, 'WORKORDER', 'WORKORDERID'),
  ('PLUSATRASSET', 'ASSETID', null, null, 1, 'ASSET', 'ASSETID'),
  ('PLUSATRASSET', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSATRASSET', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSATRASSET', 'MOC', 'ALN', 20, 1, null, null, 'psdi.plusa.app.plusatr.PlusAFldTRAssetMOC', 'PLUSATRMOC'),
  ('PLUSATRASSET', 'STATUS', 'ALN', 20, 1, null, null, null, 'PLUSATRASSETSTATUS'),
  ('PLUSATRASSET', 'ASSETNUM', null, null, 1, 'ASSET', 'ASSETNUM', 'psdi.plusa.app.plusatr.PlusAFldTRAssetAssetNum', null),
  ('PLUSATRASSET', 'ITEMNUM', null, null, 1, 'ITEM', 'ITEMNUM', 'psdi.plusa.app.plusatr.PlusAFldTRAssetItemNum', null),
  ('PLUSATRASSET', 'WONUM', null, null, 1, 'WORKORDER', 'WONUM', 'psdi.plusa.app.plusatr.PlusAFldTRAssetWONum', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMLABEL', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMXCAT', 'ITEM', null, null, 1, 'PLUSACACAT', 'ITEM'),
  ('PLUSACMXCAT', 'RULEPOSITIVE', 'YORN', null, 1, null, null),
  ('PLUSACMXCAT', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSASAASSETCAT', 'COMMENTSTEXT', 'ALN', 254, 1, null, null),
  ('PLUSASAASSETCAT', 'FROMCMITEM', null, null, 1, 'PLUSACACAT', 'ITEM'),
  ('PLUSASAASSETCAT', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSASAASSETCAT', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSASAASSETCAT', 'ITEM', null, null, 1, 'PLUSACACAT', 'ITEM', 'psdi.plusa.app.plusasa.PlusAFldSAAssetCatItem', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSASAEIREG', 'COMMENTSTEXT', 'ALN', 254, 1, null, null),
  ('PLUSASAEIREG', 'FROMREGISTRATION', null, null, 1, 'PLUSASAEIREG', 'REGISTRATION'),
  ('PLUSASAEIREG', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSASAEIREG', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSATRBUILD', 'PLUSATRBUILDID', 'BIGINT', null, 1, null, null),
  ('PLUSATRBUILD', 'TRID', null, null, 1, 'PLUSATR', 'PLUSATRID'),
  ('PLUSATRBUILD', 'BUILDID', null, null, 1, 'PLUSACMBUILD', 'PLUSACMBUILDID'),
  ('PLUSATRBUILD', 'CONFIGID', null, null, 1, 'PLUSACMCONFIG', 'PLUSACMCONFIGID'),
  ('PLUSATRBUILD', 'CATID', null, null, 1, 'PLUSACACAT', 'PLUSACACATID'),
  ('PLUSATRBUILD', 'MODEL', null, null, 1, 'PLUSACMMODEL', 'MODEL'),
  ('PLUSATRBUILD', 'VARIATION', null, null, 1, 'PLUSACMCONFIG', 'VARIATION'),
  ('PLUSATRBUILD', 'POSITION', null, null, 1, 'PLUSACMBUILD', 'POSITION'),
  ('PLUSATRBUILD', 'ITEM', null, null, 1, 'PLUSACACAT', 'ITEM'),
  ('PLUSATRBUILD', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSATRBUILD', 'NAME', null, null, 1, 'PLUSACMBUILDITEM', 'NAME', 'psdi.plusa.app.plusatr.PlusAFldTRBuildCMVBuild', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSASADEFERRAL', 'PLUSASADEFERRALID', 'BIGINT', null, 1, null, null),
  ('PLUSASADEFERRAL', 'INSTALLID', 'BIGINT', null, 1, null, null),
  ('PLUSASADEFERRAL', 'TYPE', 'ALN', 20, 1, null, null),
  ('PLUSASADEFERRAL', 'DEFERREDUNTILTIME', 'DATETIME', null, 1, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACMXCOMPUTE', 'PLUSACMXCOMPUTEID', 'BIGINT', null, 1, null, null),
  ('PLUSACMXCOMPUTE', 'FORMULAID', 'BIGINT', null, 1, null, null),
  ('PLUSACMXCOMPUTE', 'METERID', 'BIGINT', null, 1, null, null),
  ('PLUSACMXCOMPUTE', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSATRSTATUS', 'PLUSATRSTATUSID', 'BIGINT', null, 1, null, null),
  ('PLUSATRSTATUS', 'PLUSATRID', null, null, 1, 'PLUSATR', 'PLUSATRID'),
  ('PLUSATRSTATUS', 'STATUS', null, null, 1, 'PLUSATR', 'STATUS'),
  ('PLUSATRSTATUS', 'CHANGEBY', null, null, 1, 'PERSON', 'PERSONID'),
  ('PLUSATRSTATUS', 'CHANGEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSATRSTATUS', 'MEMO', 'ALN', 254, 1, null, null),
  ('PLUSATRSTATUS', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSATRASSETSTAT', 'PLUSATRASSETSTATID', 'BIGINT', null, 1, null, null),
  ('PLUSATRASSETSTAT', 'PLUSATRASSETID', null, null, 1, 'PLUSATRASSET', 'PLUSATRASSETID'),
  ('PLUSATRASSETSTAT', 'STATUS', null, null, 1, 'PLUSATRASSET', 'STATUS'),
  ('PLUSATRASSETSTAT', 'CHANGEBY', null, null, 1, 'PERSON', 'PERSONID'),
  ('PLUSATRASSETSTAT', 'CHANGEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSATRASSETSTAT', 'MEMO', 'ALN', 254, 1, null, null),
  ('PLUSATRASSETSTAT', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSATRASSETSTAT', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSALFEVENT', 'PLUSALFEVENTID', 'BIGINT', null, 1, null, null),
  ('PLUSALFEVENT', 'FREQUENCY', 'DECIMAL', null, 1, null, null),
  ('PLUSALFEVENT', 'METERUNIT', 'ALN', 20, 1, null, null),
  ('PLUSALFEVENT', 'SINCE', 'DECIMAL', null, 1, null, null),
  ('PLUSALFEVENT', 'LEFT', 'DECIMAL', null, 1, null, null),
  ('PLUSALFEVENT', 'CURRENTCOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSALFEVENT', 'LASTDATE', 'DATETIME', null, 1, null, null),
  ('PLUSALFEVENT', 'LASTCOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSALFEVENT', 'ACTIVECOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSALFEVENT', 'ALERTDATE', 'DATETIME', null, 1, null, null),
  ('PLUSALFEVENT', 'ALERTCOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSALFEVENT', 'WARNINGDATE', 'DATETIME', null, 1, null, null),
  ('PLUSALFEVENT', 'WARNINGCOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSALFEVENT', 'DUEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSALFEVENT', 'DUECOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSALFEVENT', 'INACTIVECOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSALFEVENT', 'ASSETID', null, null, 1, 'ASSET', 'ASSETID'),
  ('PLUSALFEVENT', 'PMUID', null, null, 1, 'PM', 'PMUID'),
  ('PLUSALFEVENT', 'PMMETERID', null, null, 1, 'PMMETER', 'PMMETERID'),
  ('PLUSALFEVENT', 'WORKORDERID', null, null, 1, 'WORKORDER', 'WORKORDERID'),
  ('PLUSALFEVENT', 'TRID', null, null, 1, 'PLUSATR', 'PLUSATRID'),
  ('PLUSALFEVENT', 'INACTIVEDATE', 'DATETIME', null, 1, null, null),
  ('PLUSALFEVENT', 'FORECASTCODE', 'ALN', 20, 1, null, null),
  ('PLUSALFEVENT', 'ACTIVEDATEREVIEWED', 'YORN', null, 1, null, null),
  ('PLUSALFEVENT', 'ACTIVE', 'YORN', null, 1, null, null),
  ('PLUSALFEVENT', 'DUE', 'YORN', null, 1, null, null),
  ('PLUSALFEVENT', 'DESCRIPTION', 'ALN', 100, 1, null, null),
  ('PLUSALFEVENT', 'ROWCOLOR', 'ALN', 10, 1, null, null),
  ('PLUSALFEVENT', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSALFEVENT', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSALFEVENT', 'ACTIVEDATE', 'DATETIME', null, 1, null, null, 'psdi.plusa.app.plusalf.PlusAFldLFEventActiveDate', null),
  ('PLUSALFEVENT', 'INACTIVECODE', 'ALN', 20, 1, null, null, null, 'PLUSAINACTIVECODE'),
  ('PLUSALFEVENT', 'PMNUM', null, null, 1, 'PM', 'PMNUM', 'psdi.plusa.app.plusalf.PlusAFldLFEventPMNum', null),
  ('PLUSALFEVENT', 'PUBLICATION', null, null, 1, 'PLUSATR', 'PUBLICATION', 'psdi.plusa.app.plusalf.PlusAFldLFEventPublication', null),
  ('PLUSALFEVENT', 'WONUM', null, null, 1, 'WORKORDER', 'WONUM', 'psdi.plusa.app.plusalf.PlusAFldLFEventWONum', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSASANONSERIAL', 'PLUSASANONSERIALID', 'BIGINT', null, 1, null, null),
  ('PLUSASANONSERIAL', 'ONOFFID', null, null, 1, 'PLUSASAONOFF', 'PLUSASAONOFFID'),
  ('PLUSASANONSERIAL', 'CATID', null, null, 1, 'PLUSACACAT', 'PLUSACACATID'),
  ('PLUSASANONSERIAL', 'SERIAL', 'ALN', 30, 1, null, null),
  ('PLUSASANONSERIAL', 'TRANSTIME', 'DATETIME', null, 1, null, null),
  ('PLUSASANONSERIAL', 'PERSONID', null, null, 1, 'PERSON', 'PERSONID'),
  ('PLUSASANONSERIAL', 'WORKORDERID', null, null, 1, 'WORKORDER', 'WORKORDERID'),
  ('PLUSASANONSERIAL', 'COMMENTSTEXT', 'ALN', 254, 1, null, null),
  ('PLUSASANONSERIAL', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSASANONSERIAL', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('PLUSASANONSERIAL', 'QUANTITY', 'INTEGER', null, 1, null, null, 'psdi.plusa.app.plusasa.PlusAFldSANonSerialQuantity', null),
  ('PLUSASANONSERIAL', 'WONUM', null, null, 0, 'WORKORDER', 'WONUM', 'psdi.plusa.app.plusasa.PlusAFldSANonSerialWONum', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('MASTERPM', 'PLUSASTARTDATE', 'DATETIME', null, 1, null, null),
  ('MASTERPM', 'PLUSASTOPDATE', 'DATETIME', null, 1, null, null),
  ('MASTERPM', 'PLUSAINTACTION', 'ALN', 10, 1, null, null),
  ('MASTERPM', 'PLUSAALERTINT', 'DECIMAL', null, 1, null, null),
  ('MASTERPM', 'PLUSAWARNINT', 'DECIMAL', null, 1, null, null),
  ('MASTERPM', 'PLUSADUEDATEEXP', 'DATETIME', null, 1, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('MASTERPMMETER', 'PLUSAALERTINT', 'DECIMAL', null, 1, null, null),
  ('MASTERPMMETER', 'PLUSAWARNINT', 'DECIMAL', null, 1, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PM', 'PLUSASTARTDATE', 'DATETIME', null, 1, null, null),
  ('PM', 'PLUSASTOPDATE', 'DATETIME', null, 1, null, null),
  ('PM', 'PLUSAINTACTION', 'ALN', 10, 1, null, null),
  ('PM', 'PLUSAALERTINT', 'DECIMAL', null, 1, null, null),
  ('PM', 'PLUSAWARNINT', 'DECIMAL', null, 1, null, null),
  ('PM', 'PLUSADUEDATEEXP', 'DATETIME', null, 1, null, null),
  ('PM', 'PLUSATRID', null, null, 1, 'PLUSATR', 'PLUSATRID'),
  ('PM', 'PLUSAEVTACTIVEDATE', 'DATETIME', null, 1, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PMMETER', 'PLUSAALERTINT', 'DECIMAL', null, 1, null, null),
  ('PMMETER', 'PLUSAWARNINT', 'DECIMAL', null, 1, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('ASSET', 'PLUSACATID', null, null, 1, 'PLUSACACAT', 'PLUSACACATID'),
  ('ASSET', 'PLUSAREG', null, null, 1, 'PLUSASAEIREG', 'REGISTRATION'),
  ('ASSET', 'PLUSAMODELID', null, null, 1, 'PLUSACMMODEL', 'PLUSACMMODELID'),
  ('ASSET', 'PLUSACONFIGID', null, null, 1, 'PLUSACMCONFIG', 'PLUSACMCONFIGID'),
  ('ASSET', 'PLUSAREVISIONID', null, null, 1, 'PLUSACMREVISION', 'PLUSACMREVISIONID'),
  ('ASSET', 'PLUSAISLINEAR', 'YORN', null, 0, null, null),
  ('ASSET', 'PLUSABUILDID', null, null, 0, 'PLUSACMBUILD', 'PLUSACMBUILDID'),
  ('ASSET', 'PLUSAROWCOLOR', 'ALN', 10, 0, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME, DOMAINID) values
  ('ASSET', 'PLUSAISENDITEM', 'YORN', null, 0, null, null, 'psdi.plusa.app.asset.PlusAFldAssetIsEndItem', null),
  ('ASSET', 'PLUSAASOFDATE', 'DATETIME', null, 0, null, null, 'psdi.plusa.app.asset.PlusAFldAssetAsOfDate', null),
  ('ASSET', 'PLUSAITEM', null, null, 0, 'PLUSACACAT', 'ITEM', 'psdi.plusa.app.asset.PlusAFldAssetItem', null),
  ('ASSET', 'PLUSAMODEL', null, null, 0, 'PLUSACMMODEL', 'MODEL', 'psdi.plusa.app.asset.PlusAFldAssetModel', null),
  ('ASSET', 'PLUSAVARIATION', null, null, 0, 'PLUSACMCONFIG', 'VARIATION', 'psdi.plusa.app.asset.PlusAFldAssetVariation', null),
  ('ASSET', 'PLUSAREVISION', null, null, 0, 'PLUSACMREVISION', 'REVISION', 'psdi.plusa.app.asset.PlusAFldAssetRevision', null),
  ('ASSET', 'PLUSATOPASSETID', null, null, 0, 'ASSET', 'ASSETID', 'psdi.plusa.app.asset.PlusAFldAssetTopAsset', null),
  ('ASSET', 'PLUSAPOSITION', null, null, 0, 'PLUSASAONOFF', 'POSITION', 'psdi.plusa.app.asset.PlusAFldAssetPosition', null),
  ('ASSET', 'PLUSANPLOCATION', null, null, 0, 'LOCATIONS', 'LOCATION', 'psdi.plusa.app.asset.PlusAFldAssetNPLocation', null),
  ('ASSET', 'PLUSANPREG', null, null, 0, 'PLUSASAEIREG', 'REGISTRATION', 'psdi.plusa.app.asset.PlusAFldAssetNPReg', null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('ASSETMETER', 'PLUSAANCHORDATE', 'DATETIME', null, 1, null, null),
  ('ASSETMETER', 'PLUSAANCHORCOUNT', 'DECIMAL', null, 1, null, null),
  ('ASSETMETER', 'PLUSASINCE', 'DECIMAL', null, 0, null, null),
  ('ASSETMETER', 'PLUSACURRENT', 'DECIMAL', null, 0, null, null),
  ('ASSETMETER', 'PLUSASYSTEMCOUNT', 'DECIMAL', null, 0, null, null),
  ('ASSETMETER', 'PLUSAACTUALCOUNT', 'DECIMAL', null, 0, null, null),
  ('ASSETMETER', 'PLUSAISESTIMATED', 'YORN', null, 1, null, null),
  ('ASSETMETER', 'PLUSAISDEFAULT', 'YORN', null, 1, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('METERREADING', 'PLUSATOTAL', null, null, 0, 'METERREADING', 'READING');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSALOGS', 'PLUSALOGSID', 'BIGINT', null, 1, null, null),
  ('PLUSALOGS', 'ASSETNUM', null, null, 1, 'ASSET', 'ASSETNUM'),
  ('PLUSALOGS', 'LOGID', 'ALN', 20, 1, null, null),
  ('PLUSALOGS', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSALOGS', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSALOGENTRY', 'PLUSALOGENTRYID', 'BIGINT', null, 1, null, null),
  ('PLUSALOGENTRY', 'COMMENTS', 'ALN', 254, 1, null, null),
  ('PLUSALOGENTRY', 'DESTINATION', 'ALN', 30, 1, null, null),
  ('PLUSALOGENTRY', 'OPERATOR', null, null, 1, 'LABOR', 'LABORCODE'),
  ('PLUSALOGENTRY', 'ENDDATETIME', 'DATETIME', null, 1, null, null),
  ('PLUSALOGENTRY', 'ASSETNUM', null, null, 1, 'ASSET', 'ASSETNUM'),
  ('PLUSALOGENTRY', 'FUELQTY', 'DECIMAL', null, 1, null, null),
  ('PLUSALOGENTRY', 'LOGID', null, null, 1, 'PLUSALOGS', 'LOGID'),
  ('PLUSALOGENTRY', 'MILES', 'DECIMAL', null, 1, null, null),
  ('PLUSALOGENTRY', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSALOGENTRY', 'PORIGIN', 'ALN', 30, 1, null, null),
  ('PLUSALOGENTRY', 'SITEID', null, null, 1, 'SITE', 'SITEID'),
  ('PLUSALOGENTRY', 'STARTDATETIME', 'DATETIME', null, 1, null, null),
  ('PLUSALOGENTRY', 'UTILIZATION', 'DECIMAL', null, 1, null, null),
  ('PLUSALOGENTRY', 'TRIPDATE', 'DATETIME', null, 1, null, null),
  ('PLUSALOGENTRY', 'TRIPNUM', 'ALN', 20, 1, null, null),
  ('PLUSALOGENTRY', 'UNITS', null, null, 1, 'MEASUREUNIT', 'MEASUREUNITID'),
  ('PLUSALOGENTRY', 'TRIPQTY', 'DECIMAL', null, 1, null, null),
  ('PLUSALOGENTRY', 'TRIPUNITS', null, null, 1, 'MEASUREUNIT', 'MEASUREUNITID'),
  ('PLUSALOGENTRY', 'DURATION', 'DURATION', null, 1, null, null),
  ('PLUSALOGENTRY', 'DELAYDURATION', 'DURATION', null, 1, null, null),
  ('PLUSALOGENTRY', 'DELAYCODE', 'ALN', 20, 1, null, null),
  ('PLUSALOGENTRY', 'CALLSIGN', 'ALN', 20, 1, null, null),
  ('PLUSALOGENTRY', 'PASSENGERS', 'INTEGER', null, 1, null, null),
  ('PLUSALOGENTRY', 'REPORTEDBY', null, null, 1, 'PERSON', 'PERSONID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSACREW', 'PLUSACREWID', 'BIGINT', null, 1, null, null),
  ('PLUSACREW', 'TRIPNUM', null, null, 1, 'PLUSALOGENTRY', 'TRIPNUM'),
  ('PLUSACREW', 'PERSON', null, null, 1, 'PERSON', 'PERSONID'),
  ('PLUSACREW', 'CERTIFICATION', null, null, 1, 'QUALIFICATION', 'QUALIFICATIONID'),
  ('PLUSACREW', 'DATEUSED', 'DATETIME', null, 1, null, null),
  ('PLUSACREW', 'DURATION', 'DURATION', null, 1, null, null),
  ('PLUSACREW', 'COUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSACREW', 'QUALIFIED', 'YORN', null, 1, null, null),
  ('PLUSACREW', 'COMMENTS', 'ALN', 254, 1, null, null),
  ('PLUSACREW', 'SITEID', null, null, 1, 'SITE', 'SITEID'),
  ('PLUSACREW', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSACREW', 'UTILIZATION', 'DECIMAL', null, 1, null, null),
  ('PLUSACREW', 'LOGID', 'ALN', 20, 1, null, null),
  ('PLUSACREW', 'ASSETNUM', 'ALN', 12, 1, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('MAXVARINPUT', 'PLUSAOFFSETS', 'YORN', null, 0, null, null),
  ('MAXVARINPUT', 'PLUSADEFLABELSYS', 'ALN', 30, 0, null, null),
  ('MAXVARINPUT', 'PLUSALABELWIDTH', 'INTEGER', null, 0, null, null),
  ('MAXVARINPUT', 'PLUSAPOSCODEWIDTH', 'INTEGER', null, 0, null, null),
  ('MAXVARINPUT', 'PLUSAEBNFCONTROL', 'YORN', null, 0, null, null),
  ('MAXVARINPUT', 'PLUSAVTREEPAGESIZE', 'INTEGER', null, 0, null, null),
  ('MAXVARINPUT', 'PLUSABDICHECKMAINT', 'YORN', null, 0, null, null),
  ('MAXVARINPUT', 'PLUSABDIINSTANCES', 'INTEGER', null, 0, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('TICKET', 'PLUSACOMPONENT', 'ALN', 30, 1, null, null),
  ('TICKET', 'PLUSALOGENTRYID', null, null, 1, 'PLUSALOGENTRY', 'PLUSALOGENTRYID'),
  ('TICKET', 'PLUSAMAINTRECOM', 'ALN', 254, 1, null, null),
  ('TICKET', 'PLUSAMECHCOMMENTS', 'ALN', 254, 1, null, null),
  ('TICKET', 'PLUSAOPCOMMENTS', 'ALN', 254, 1, null, null),
  ('TICKET', 'PLUSAPOSITION', 'ALN', 20, 1, null, null),
  ('TICKET', 'PLUSASTATUS', 'ALN', 20, 1, null, null),
  ('TICKET', 'PLUSATRIPNUM', null, null, 1, 'PLUSALOGENTRY', 'TRIPNUM'),
  ('TICKET', 'PLUSAWONUM', null, null, 1, 'WORKORDER', 'WONUM'),
  ('TICKET', 'PLUSACMITEM', 'ALN', 30, 0, null, null),
  ('TICKET', 'PLUSAMECHCOMMENTS_LONGDESCRIPTION', 'CLOB', null, 0, null, null),
  ('TICKET', 'PLUSAOPCOMMENTS_LONGDESCRIPTION', 'CLOB', null, 0, null, null),
  ('TICKET', 'PLUSAPROBLEM', 'ALN', 20, 1, null, null),
  ('TICKET', 'PLUSAASSETID', null, null, 1, 'ASSET', 'ASSETID'),
  ('TICKET', 'PLUSACATID', null, null, 1, 'PLUSACACAT', 'PLUSACACATID'),
  ('TICKET', 'PLUSAWOSTATUS', null, null, 1, 'WORKORDER', 'STATUS');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('WORKORDER', 'PLUSAREFERENCE', 'ALN', 20, 1, null, null),
  ('WORKORDER', 'PLUSAREFERENCEID', 'ALN', 20, 1, null, null),
  ('WORKORDER', 'PLUSAREMOVECHILD', 'YORN', null, 0, null, null),
  ('WORKORDER', 'PLUSACHANGECHILDSTATUS', 'YORN', null, 0, null, null),
  ('WORKORDER', 'PLUSARFR', 'ALN', 30, 1, null, null),
  ('WORKORDER', 'PLUSAWORKACCOMP', 'ALN', 30, 1, null, null),
  ('WORKORDER', 'PLUSAPARTFAILURE', 'YORN', null, 1, null, null),
  ('WORKORDER', 'PLUSATRID', null, null, 0, 'PLUSATR', 'PLUSATRID'),
  ('WORKORDER', 'PLUSADEF', 'YORN', null, 0, null, null),
  ('WORKORDER', 'PLUSAASOFDATE', 'DATETIME', null, 0, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSANEWASSET', 'PLUSANEWASSETID', 'BIGINT', null, 1, null, null),
  ('PLUSANEWASSET', 'EXISTINGASSETID', 'BIGINT', null, 1, null, null),
  ('PLUSANEWASSET', 'CATID', null, null, 1, 'PLUSACACAT', 'PLUSACACATID'),
  ('PLUSANEWASSET', 'BUILDID', null, null, 1, 'PLUSACMBUILD', 'PLUSACMBUILDID'),
  ('PLUSANEWASSET', 'CONFIGID', null, null, 1, 'PLUSACMCONFIG', 'PLUSACMCONFIGID'),
  ('PLUSANEWASSET', 'ASSETNUM', null, null, 1, 'ASSET', 'ASSETNUM'),
  ('PLUSANEWASSET', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSANEWASSET', 'SITEID', null, null, 1, 'SITE', 'SITEID'),
  ('PLUSANEWASSET', 'STATUS', 'ALN', 20, 1, null, null),
  ('PLUSANEWASSET', 'ASSETCREATED', 'YORN', null, 1, null, null),
  ('PLUSANEWASSET', 'LOCATION', null, null, 1, 'LOCATIONS', 'LOCATION'),
  ('PLUSANEWASSET', 'ASSETSTATUS', 'ALN', 20, 1, null, null),
  ('PLUSANEWASSET', 'RECEIPTDATE', 'DATETIME', null, 1, null, null),
  ('PLUSANEWASSET', 'SERIALNUM', 'ALN', 30, 1, null, null),
  ('PLUSANEWASSET', 'REG', 'ALN', 30, 1, null, null),
  ('PLUSANEWASSET', 'ASSETPREFIX', 'ALN', 10, 1, null, null),
  ('PLUSANEWASSET', 'ASSETSUFFIX', 'ALN', 10, 1, null, null),
  ('PLUSANEWASSET', 'SERIALPREFIX', 'ALN', 10, 1, null, null),
  ('PLUSANEWASSET', 'SERIALSUFFIX', 'ALN', 10, 1, null, null),
  ('PLUSANEWASSET', 'ITEM', null, null, 1, 'PLUSACACAT', 'PLUSACACATID'),
  ('PLUSANEWASSET', 'MODEL', null, null, 1, 'PLUSACMMODEL', 'MODEL'),
  ('PLUSANEWASSET', 'STATUSDATE', 'DATETIME', null, 1, null, null),
  ('PLUSANEWASSET', 'EXISTASSETNUM', null, null, 0, 'ASSET', 'ASSETNUM'),
  ('PLUSANEWASSET', 'VARIATION', null, null, 0, 'PLUSACMCONFIG', 'VARIATION');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSANASSETMETER', 'PLUSANASSETMETERID', 'BIGINT', null, 1, null, null),
  ('PLUSANASSETMETER', 'NEWASSETID', null, null, 1, 'PLUSANEWASSET', 'PLUSANEWASSETID'),
  ('PLUSANASSETMETER', 'METERNAME', null, null, 1, 'METER', 'METERNAME'),
  ('PLUSANASSETMETER', 'ANCHORDATE', 'DATETIME', null, 1, null, null),
  ('PLUSANASSETMETER', 'ANCHORCOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSANASSETMETER', 'COPYTOENDITEM', 'YORN', null, 1, null, null),
  ('PLUSANASSETMETER', 'FORCECOPYTOSUBS', 'YORN', null, 1, null, null),
  ('PLUSANASSETMETER', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSANASSETMETER', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSANEWSUB', 'PLUSANEWSUBID', 'BIGINT', null, 1, null, null),
  ('PLUSANEWSUB', 'NEWASSETID', null, null, 1, 'PLUSANEWASSET', 'PLUSANEWASSETID'),
  ('PLUSANEWSUB', 'CATID', null, null, 1, 'PLUSACMXCAT', 'CATID'),
  ('PLUSANEWSUB', 'BUILDID', null, null, 1, 'PLUSACMBUILD', 'PLUSACMBUILDID'),
  ('PLUSANEWSUB', 'PARENT', null, null, 1, 'ASSET', 'ASSETNUM'),
  ('PLUSANEWSUB', 'ASSETNUM', null, null, 1, 'ASSET', 'ASSETNUM'),
  ('PLUSANEWSUB', 'SERIALNUM', 'ALN', 30, 1, null, null),
  ('PLUSANEWSUB', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSANEWSUB', 'SITEID', null, null, 1, 'SITE', 'SITEID'),
  ('PLUSANEWSUB', 'LABEL', null, null, 1, 'PLUSACMMODEL', 'LABELSYSTEM'),
  ('PLUSANEWSUB', 'ITEM', null, null, 1, 'PLUSACMXCAT', 'CATID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSANEWSUBMETER', 'PLUSANEWSUBMETERID', 'BIGINT', null, 1, null, null),
  ('PLUSANEWSUBMETER', 'NEWSUBID', null, null, 1, 'PLUSANEWSUB', 'PLUSANEWSUBID'),
  ('PLUSANEWSUBMETER', 'METERNAME', null, null, 1, 'METER', 'METERNAME'),
  ('PLUSANEWSUBMETER', 'ANCHORDATE', 'DATETIME', null, 1, null, null),
  ('PLUSANEWSUBMETER', 'ANCHORCOUNT', 'DECIMAL', null, 1, null, null),
  ('PLUSANEWSUBMETER', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSANEWSUBMETER', 'SITEID', null, null, 1, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSANASTATUS', 'STATUS', null, null, 0, 'PLUSANEWASSET', 'STATUS');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSANASTATDUMMY', 'ASSETNUM', null, null, 0, 'ASSET', 'ASSETNUM'),
  ('PLUSANASTATDUMMY', 'SITEID', null, null, 0, 'SITE', 'SITEID');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSADEF', 'PLUSADEFID', 'BIGINT', null, 1, null, null),
  ('PLUSADEF', 'TYPE', 'ALN', 20, 1, null, null),
  ('PLUSADEF', 'STATUS', 'ALN', 20, 1, null, null),
  ('PLUSADEF', 'REASON', 'ALN', 30, 1, null, null),
  ('PLUSADEF', 'DURATION', 'DURATION', null, 1, null, null),
  ('PLUSADEF', 'ORIGDATE', 'DATETIME', null, 1, null, null),
  ('PLUSADEF', 'EXTDATE', 'DATETIME', null, 1, null, null),
  ('PLUSADEF', 'COMMENTS', 'ALN', 254, 1, null, null),
  ('PLUSADEF', 'LANGCODE', null, null, 1, 'LANGUAGE', 'MAXLANGCODE'),
  ('PLUSADEF', 'COMMENTS_LONGDESCRIPTION', 'CLOB', null, 1, null, null),
  ('PLUSADEF', 'ADJUST', 'YORN', null, 1, null, null),
  ('PLUSADEF', 'EXTENSION', 'YORN', null, 1, null, null),
  ('PLUSADEF', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSADEF', 'SITEID', null, null, 1, 'SITE', 'SITEID'),
  ('PLUSADEF', 'UNIQUEID', 'ALN', 20, 1, null, null),
  ('PLUSADEF', 'SOURCE', 'ALN', 30, 1, null, null),
  ('PLUSADEF', 'WONUM', 'ALN', 10, 1, null, null);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSADEFEXT', 'PLUSADEFEXTID', 'BIGINT', null, 1, null, null),
  ('PLUSADEFEXT', 'TYPE', null, null, 1, 'PLUSADEF', 'TYPE'),
  ('PLUSADEFEXT', 'STATUS', null, null, 1, 'PLUSADEF', 'STATUS'),
  ('PLUSADEFEXT', 'REASON', null, null, 1, 'PLUSADEF', 'REASON'),
  ('PLUSADEFEXT', 'DURATION', 'DURATION', null, 1, null, null),
  ('PLUSADEFEXT', 'ORIGDATE', 'DATETIME', null, 1, null, null),
  ('PLUSADEFEXT', 'EXTDATE', 'DATETIME', null, 1, null, null),
  ('PLUSADEFEXT', 'COMMENTS', 'ALN', 254, 1, null, null),
  ('PLUSADEFEXT', 'LANGCODE', null, null, 1, 'LANGUAGE', 'MAXLANGCODE'),
  ('PLUSADEFEXT', 'COMMENTS_LONGDESCRIPTION', 'CLOB', null, 1, null, null),
  ('PLUSADEFEXT', 'ADJUST', 'YORN', null, 1, null, null),
  ('PLUSADEFEXT', 'EXTENSION', 'YORN', null, 1, null, null),
  ('PLUSADEFEXT', 'ORGID', null, null, 1, 'ORGANIZATION', 'ORGID'),
  ('PLUSADEFEXT', 'SITEID', null, null, 1, 'SITE', 'SITEID'),
  ('PLUSADEFEXT', 'UNIQUEID', 'ALN', 20, 1, null, null),
  ('PLUSADEFEXT', 'SOURCE', null, null, 1, 'PLUSADEF', 'SOURCE');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSADEFCHNGSTAT', 'STATUS', null, null, 0, 'PLUSADEF', 'STATUS'),
  ('PLUSADEFCHNGSTAT', 'ASOFDATE', null, null, 0, 'WOSTATUS', 'CHANGEDATE'),
  ('PLUSADEFCHNGSTAT', 'MEMO', null, null, 0, 'WFTRANSACTION', 'MEMO');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSANEWAS', 'ASSETNUM', null, null, 0, 'ASSET', 'ASSETNUM'),
  ('PLUSANEWAS', 'SITEID', null, null, 0, 'SITE', 'SITEID'),
  ('PLUSANEWAS', 'DESCRIPTION', null, null, 0, 'SITE', 'DESCRIPTION');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSASAINDIRECT', 'PARENTASSETID', null, null, 0, 'ASSET', 'ASSETID'),
  ('PLUSASAINDIRECT', 'METER', null, null, 0, 'METER', 'METERNAME'),
  ('PLUSASAINDIRECT', 'COUNT', null, null, 0, 'METERREADING', 'READING'),
  ('PLUSASAINDIRECT', 'TOTAL', null, null, 0, 'METERREADING', 'READING');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSATRASSETCHST', 'STATUS', null, null, 0, 'PLUSATRASSET', 'STATUS');
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE) values
  ('PLUSATRCHGSTATUS', 'STATUS', null, null, 0, 'PLUSATR', 'STATUS');
insert into MAXOBJECT (OBJECTNAME, CLASSNAME, PERSISTENT, ISVIEW) values
  ('PLUSACMVBUILD', 'psdi.plusa.app.plusacm.PlusACMVBuildSet', 1, 1),
  ('PLUSACMVBUILDITEM', 'psdi.plusa.app.plusacm.PlusACMVBuildItemSet', 1, 1),
  ('PLUSACMVCONFIG', 'psdi.plusa.app.plusacm.PlusACMVConfigSet', 1, 1),
  ('PLUSAVHIGHERPART', 'psdi.plusa.app.plusacm.PlusAVHigherPartSet', 1, 1),
  ('PLUSAVPATHCHILDM', 'psdi.plusa.app.plusacm.PlusAVPathChildMSet', 1, 1),
  ('PLUSAVPOSITIONS', 'psdi.plusa.app.plusacm.PlusAVPositionSet', 1, 1);
-- PLUSALOGTRIP's object row is made by V7110_44, PLUSACM's view columns by V7110_56 to 59.
insert into MAXVIEW (VIEWNAME, VIEWSELECT, VIEWFROM, VIEWWHERE) values
  ('PLUSACMVBUILD', null, 'PLUSACMBUILD, PLUSACMCONFIG, PLUSACMMODEL',
   'PLUSACMCONFIG.BUILDID = PLUSACMBUILD.PLUSACMBUILDID and PLUSACMMODEL.PLUSACMMODELID = PLUSACMBUILD.MODELID'),
  ('PLUSACMVBUILDITEM', null, 'PLUSACMBUILDITEM, PLUSACMMODEL', 'PLUSACMMODEL.PLUSACMMODELID = PLUSACMBUILDITEM.MODELID'),
  ('PLUSACMVCONFIG', null, 'PLUSACMBUILD, PLUSACMCONFIG, PLUSACMREVISION, PLUSACMMODEL',
   'PLUSACMCONFIG.BUILDID = PLUSACMBUILD.PLUSACMBUILDID and PLUSACMREVISION.BUILDID = PLUSACMBUILD.PLUSACMBUILDID and PLUSACMMODEL.PLUSACMMODELID = PLUSACMBUILD.MODELID'),
  ('PLUSAVHIGHERPART', null, 'PLUSACMBUILD, PLUSACMXCAT', 'PLUSACMXCAT.BUILDITEMID = PLUSACMBUILD.BUILDITEMID'),
  ('PLUSAVPATHCHILDM', null, 'PLUSACMSTEP, PLUSACMPATH, PLUSACMBUILD, PLUSACMMODEL',
   'PLUSACMSTEP.PATHID = PLUSACMPATH.PLUSACMPATHID and PLUSACMSTEP.BUILDID = PLUSACMBUILD.PLUSACMBUILDID and PLUSACMMODEL.PLUSACMMODELID = PLUSACMBUILD.MODELID'),
  ('PLUSAVPOSITIONS', 'distinct POSITION', 'PLUSACMBUILD', 'POSITION is not null'),
  ('PLUSALOGTRIP', '*', 'PLUSALOGS', null);
insert into MAXVIEWCOLUMN (VIEWNAME, VIEWCOLUMNNAME, TABLENAME, TABLECOLUMNNAME) values
  ('PLUSACMVBUILD', 'BUILDID', 'PLUSACMBUILD', 'PLUSACMBUILDID'), ('PLUSACMVBUILD', 'PLUSACMMODELID', 'PLUSACMBUILD', 'MODELID'),
  ('PLUSACMVBUILD', 'MODEL', 'PLUSACMMODEL', 'MODEL'), ('PLUSACMVBUILD', 'LCN', 'PLUSACMBUILD', 'LCN'),
  ('PLUSACMVBUILD', 'INDENTURE', 'PLUSACMBUILD', 'INDENTURE'), ('PLUSACMVBUILD', 'INDICATOR', 'PLUSACMBUILD', 'INDICATOR'),
  ('PLUSACMVBUILD', 'POSITION', 'PLUSACMBUILD', 'POSITION'), ('PLUSACMVBUILD', 'BUILDITEMID', 'PLUSACMBUILD', 'BUILDITEMID'),
  ('PLUSACMVBUILD', 'CONFIGID', 'PLUSACMCONFIG', 'PLUSACMCONFIGID'), ('PLUSACMVBUILD', 'PLUSACACATID', 'PLUSACMCONFIG', 'CATID'),
  ('PLUSACMVBUILD', 'VARIATION', 'PLUSACMCONFIG', 'VARIATION'), ('PLUSACMVBUILD', 'ABSTRACT', 'PLUSACMCONFIG', 'ABSTRACT'),
  ('PLUSACMVBUILD', 'ORGID', 'PLUSACMBUILD', 'ORGID'),
  ('PLUSACMVBUILDITEM', 'PLUSACMBUILDITEMID', 'PLUSACMBUILDITEM', 'PLUSACMBUILDITEMID'),
  ('PLUSACMVBUILDITEM', 'MODELID', 'PLUSACMBUILDITEM', 'MODELID'), ('PLUSACMVBUILDITEM', 'NAME', 'PLUSACMBUILDITEM', 'NAME'),
  ('PLUSACMVBUILDITEM', 'ICON', 'PLUSACMBUILDITEM', 'ICON'), ('PLUSACMVBUILDITEM', 'MODEL', 'PLUSACMMODEL', 'MODEL'),
  ('PLUSACMVCONFIG', 'PLUSACMMODELID', 'PLUSACMMODEL', 'PLUSACMMODELID'), ('PLUSACMVCONFIG', 'MODEL', 'PLUSACMMODEL', 'MODEL'),
  ('PLUSACMVCONFIG', 'CONFIGID', 'PLUSACMCONFIG', 'PLUSACMCONFIGID'), ('PLUSACMVCONFIG', 'VARIATION', 'PLUSACMCONFIG', 'VARIATION'),
  ('PLUSACMVCONFIG', 'PLUSACMREVISIONID', 'PLUSACMREVISION', 'PLUSACMREVISIONID'),
  ('PLUSACMVCONFIG', 'REVISION', 'PLUSACMREVISION', 'REVISION'),
  ('PLUSAVHIGHERPART', 'PLUSACMBUILDID', 'PLUSACMBUILD', 'PLUSACMBUILDID'), ('PLUSAVHIGHERPART', 'MODELID', 'PLUSACMBUILD', 'MODELID'),
  ('PLUSAVHIGHERPART', 'LCN', 'PLUSACMBUILD', 'LCN'), ('PLUSAVHIGHERPART', 'POSITION', 'PLUSACMBUILD', 'POSITION'),
  ('PLUSAVHIGHERPART', 'PLUSACACATID', 'PLUSACMXCAT', 'CATID'), ('PLUSAVHIGHERPART', 'ITEM', 'PLUSACMXCAT', 'ITEM'),
  ('PLUSAVHIGHERPART', 'RULEPOSITIVE', 'PLUSACMXCAT', 'RULEPOSITIVE'),
  ('PLUSAVPATHCHILDM', 'PATHID', 'PLUSACMSTEP', 'PATHID'), ('PLUSAVPATHCHILDM', 'PATHMODELID', 'PLUSACMPATH', 'MODELID'),
  ('PLUSAVPATHCHILDM', 'BUILDMODELID', 'PLUSACMBUILD', 'MODELID'), ('PLUSAVPATHCHILDM', 'STEP', 'PLUSACMSTEP', 'STEP'),
  ('PLUSAVPATHCHILDM', 'BUILDID', 'PLUSACMSTEP', 'BUILDID'), ('PLUSAVPATHCHILDM', 'NAME', 'PLUSACMBUILD', 'BUILDITEM'),
  ('PLUSAVPATHCHILDM', 'POSITION', 'PLUSACMBUILD', 'POSITION'),
  ('PLUSAVPATHCHILDM', 'PLUSACMMODELID', 'PLUSACMMODEL', 'PLUSACMMODELID'), ('PLUSAVPATHCHILDM', 'MODEL', 'PLUSACMMODEL', 'MODEL');
