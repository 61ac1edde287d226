-- Serialized assets, technical records, life events and BDI (psdi.plusa.app.plusasa, plusatr, plusalf, plusaan, asset,
-- meter): their services, the objects and attributes the upgrade steps do not declare, the relationships the code
-- names, the status and action domains and the settings. Classes and services of rows written by the files that run
-- before this one (standin/host/*.sql, engine.sql) are set here; those of upgrade.sql's rows are on its rows.
insert into MAXSERVICE (SERVICENAME, CLASSNAME, DESCRIPTION) values
  ('PLUSASA', 'psdi.plusa.app.plusasa.PlusASAService', 'Serialized assets'),
  ('PLUSATR', 'psdi.plusa.app.plusatr.PlusATRService', 'Technical records');
insert into MAXOBJECT (OBJECTNAME, CLASSNAME, SERVICENAME, PERSISTENT, ISVIEW) values
  ('PLUSAANBDICHECK', 'psdi.plusa.app.plusaan.PlusAANBDICheckSet', 'PLUSASA', 1, 0),
  ('PLUSASAVASSET', 'psdi.plusa.app.plusasa.PlusASAVAssetSet', 'PLUSASA', 1, 1);
insert into MAXVIEW (VIEWNAME, VIEWSELECT, VIEWFROM) values ('PLUSASAVASSET', '*', 'ASSET');
update MAXOBJECT set CLASSNAME = 'psdi.plusa.app.asset.PlusAAssetSet' where OBJECTNAME = 'ASSET';
update MAXOBJECT set CLASSNAME = 'psdi.plusa.app.asset.PlusAAssetMeterSet' where OBJECTNAME = 'ASSETMETER';
update MAXOBJECT set CLASSNAME = 'psdi.plusa.app.asset.PlusAMeterReadingSet' where OBJECTNAME = 'METERREADING';
update MAXOBJECT set CLASSNAME = 'psdi.plusa.app.meter.PlusAMeterSet' where OBJECTNAME = 'METER';
update MAXOBJECT set SERVICENAME = 'PLUSASA'
  where OBJECTNAME in ('PLUSASAONOFF', 'PLUSASAASSETSN', 'PLUSASAASSETCAT', 'PLUSASAEICONFIG', 'PLUSASAEIREG');
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.plusasa.PlusAFldSAAssetCatTransTime' where OBJECTNAME = 'PLUSASAASSETCAT' and ATTRIBUTENAME = 'TRANSTIME';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.plusasa.PlusAFldSAAssetSNSerial' where OBJECTNAME = 'PLUSASAASSETSN' and ATTRIBUTENAME = 'SERIAL';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.plusasa.PlusAFldSAAssetSNTransTime' where OBJECTNAME = 'PLUSASAASSETSN' and ATTRIBUTENAME = 'TRANSTIME';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.plusasa.PlusAFldSAEIRegRegistration' where OBJECTNAME = 'PLUSASAEIREG' and ATTRIBUTENAME = 'REGISTRATION';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.plusasa.PlusAFldSAEIRegTransTime' where OBJECTNAME = 'PLUSASAEIREG' and ATTRIBUTENAME = 'TRANSTIME';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.asset.PlusAFldAssetItemnum' where OBJECTNAME = 'ASSET' and ATTRIBUTENAME = 'ITEMNUM';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.asset.PlusAFldAssetLocation' where OBJECTNAME = 'ASSET' and ATTRIBUTENAME = 'LOCATION';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.asset.PlusAFldAssetParent' where OBJECTNAME = 'ASSET' and ATTRIBUTENAME = 'PARENT';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.asset.PlusAFldAssetMoveModifyNewParent' where OBJECTNAME = 'ASSET' and ATTRIBUTENAME = 'NEWPARENT';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.asset.virtual.PlusAFldAssetMoveDfltNewParent' where OBJECTNAME = 'ASSETMOVEDFLT' and ATTRIBUTENAME = 'NEWPARENT';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.asset.PlusAFldAssetSerialNum' where OBJECTNAME = 'ASSET' and ATTRIBUTENAME = 'SERIALNUM';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.asset.PlusAFldAssetMeterMeterName' where OBJECTNAME = 'ASSETMETER' and ATTRIBUTENAME = 'METERNAME';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.asset.PlusAFldAssetMeterAnchorCount' where OBJECTNAME = 'ASSETMETER' and ATTRIBUTENAME = 'PLUSAANCHORCOUNT';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.asset.PlusAFldAssetMeterIsDefault' where OBJECTNAME = 'ASSETMETER' and ATTRIBUTENAME = 'PLUSAISDEFAULT';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.asset.PlusAFldMeterReadingMeterName' where OBJECTNAME = 'METERREADING' and ATTRIBUTENAME = 'METERNAME';
update MAXATTRIBUTE set CLASSNAME = 'psdi.plusa.app.asset.PlusAFldMeterReadingReadingDate' where OBJECTNAME = 'METERREADING' and ATTRIBUTENAME = 'READINGDATE';
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT, SAMEASOBJECT, SAMEASATTRIBUTE, CLASSNAME) values
  ('PLUSASAONOFF', 'CATID', 'BIGINT', null, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffCatID'),
  ('PLUSASAONOFF', 'MODELID', 'BIGINT', null, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffModelID'),
  ('PLUSASAONOFF', 'CONFIGID', 'BIGINT', null, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffConfigID'),
  ('PLUSASAONOFF', 'REVISIONID', 'BIGINT', null, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffRevisionID'),
  ('PLUSASAONOFF', 'PATHID', 'BIGINT', null, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffPathID'),
  ('PLUSASAONOFF', 'LABELID', 'BIGINT', null, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffLabelID'),
  ('PLUSASAONOFF', 'ISENDITEM', 'YORN', null, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffIsEndItem'),
  ('PLUSASAONOFF', 'PART', 'ALN', 30, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffPart'),
  ('PLUSASAONOFF', 'SERIAL', 'ALN', 64, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffSerial'),
  ('PLUSASAONOFF', 'QUANTITY', 'INTEGER', null, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffQuantity'),
  ('PLUSASAONOFF', 'STATUS', 'ALN', 20, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffStatus'),
  ('PLUSASAONOFF', 'TSINSTALL', 'DECIMAL', 15, 0, null, null, 'psdi.plusa.app.plusasa.PlusAFldSAOnOffTSInstall'),
  ('PLUSASANONSERIAL', 'ITEM', null, null, 0, 'PLUSACACAT', 'ITEM', 'psdi.plusa.app.plusasa.PlusAFldSANonSerialItem'),
  ('PLUSATRASSET', 'ITEM', null, null, 0, 'PLUSACACAT', 'ITEM', 'psdi.plusa.app.plusatr.PlusAFldTRAssetItem'),
  ('PLUSATREVENT', 'JPNUM', 'UPPER', 10, 1, null, null, 'psdi.plusa.app.plusatr.PlusAFldTREventJPNum'),
  ('PLUSATRCHGSTATUS', 'ASOFDATE', 'DATETIME', null, 0, null, null, null),
  ('PLUSATRCHGSTATUS', 'MEMO', 'ALN', 254, 0, null, null, null),
  ('PLUSATRASSETCHST', 'ASOFDATE', 'DATETIME', null, 0, null, null, null),
  ('PLUSATRASSETCHST', 'MEMO', 'ALN', 254, 0, null, null, null),
  ('PLUSAANBDISTATUS', 'BDICHECKID', 'BIGINT', null, 1, null, null, null),
  ('PLUSAANBDISTATUS', 'ROWCOLOR', 'ALN', 10, 0, null, null, null),
  ('PLUSANBDIMAPPING', 'BDICHECKID', 'BIGINT', null, 1, null, null, null),
  ('PLUSANBDIMAPPING', 'ROWCOLOR', 'ALN', 10, 0, null, null, null),
  ('PLUSAANBDICHECK', 'PLUSAANBDICHECKID', 'BIGINT', null, 1, null, null, null),
  ('PLUSAANBDICHECK', 'ASSETID', null, null, 1, 'ASSET', 'ASSETID', null),
  ('PLUSAANBDICHECK', 'ORGID', null, null, 1, 'ASSET', 'ORGID', null),
  ('PLUSAANBDICHECK', 'SITEID', null, null, 1, 'ASSET', 'SITEID', null),
  ('PLUSASAVASSET', 'ASSETID', null, null, 1, 'ASSET', 'ASSETID', null),
  ('PLUSASAVASSET', 'ASSETNUM', null, null, 1, 'ASSET', 'ASSETNUM', null),
  ('PLUSASAVASSET', 'SITEID', null, null, 1, 'ASSET', 'SITEID', null);
insert into MAXRELATIONSHIP (PARENT, NAME, CHILD, WHERECLAUSE) values
  ('ASSET', 'PLUSASAONOFF', 'PLUSASAONOFF', 'assetid = :assetid and offtime is null'),
  ('ASSET', 'PLUSATOPASSET', 'ASSET', 'assetid = :plusatopassetid'),
  ('ASSET', 'PARENT', 'ASSET', 'assetnum = :parent and siteid = :siteid'),
  ('ASSET', 'PLUSACACAT', 'PLUSACACAT', 'plusacacatid = :plusacatid'),
  ('ASSET', 'PLUSACMMODEL', 'PLUSACMMODEL', 'plusacmmodelid = :plusamodelid'),
  ('ASSET', 'ASSETMETER', 'ASSETMETER', 'assetnum = :assetnum and siteid = :siteid'),
  ('ASSET', 'PLUSAASSETMETER', 'ASSETMETER', 'assetnum = :assetnum and siteid = :siteid'),
  ('ASSET', 'PLUSAANBDISTATUS', 'PLUSAANBDISTATUS', 'assetid = :assetid'),
  ('PLUSASAONOFF', 'ASSET', 'ASSET', 'assetid = :assetid'),
  ('PLUSASAONOFF', 'PARENTASSET', 'ASSET', 'assetid = :parentassetid'),
  ('PLUSASAONOFF', 'INSTALLASSET', 'ASSET', 'assetnum = :installasset and siteid = :siteid'),
  ('PLUSASAONOFF', 'PLUSAASSETMETER', 'ASSETMETER', 'assetnum in (select assetnum from asset where assetid = :assetid)'),
  ('PLUSASAONOFF', 'TOPASSETMETER', 'ASSETMETER', 'assetnum in (select assetnum from asset where assetid = :topassetid)'),
  ('PLUSASAONOFF', 'INSTALLTOPASSETMETER', 'ASSETMETER', 'assetnum in (select assetnum from asset where assetid = :topassetid)'),
  ('PLUSASAONOFF', 'REMOVETOPASSETMETER', 'ASSETMETER', 'assetnum in (select assetnum from asset where assetid = :topassetid)'),
  ('PLUSASAONOFF', 'PLUSASAASSETCAT', 'PLUSASAASSETCAT', 'assetid = :assetid'),
  ('PLUSASAONOFF', 'PLUSASAASSETSN', 'PLUSASAASSETSN', 'assetid = :assetid'),
  ('PLUSASAONOFF', 'PLUSASAEIREG', 'PLUSASAEIREG', 'assetid = :assetid'),
  ('PLUSASAONOFF', 'PLUSASANONSERIAL', 'PLUSASANONSERIAL', 'onoffid = :plusasaonoffid'),
  ('PLUSASAONOFF', 'PLUSAANBDISTATUS', 'PLUSAANBDISTATUS', 'assetid = :assetid'),
  ('PLUSALFPMACTION', 'SECONDARYMASTERPM', 'MASTERPM', 'masterpmid = :secondarypmid'),
  ('PLUSALFEVENT', 'PLUSAPM', 'PM', 'pmuid = :pmuid'),
  ('PLUSALFEVENT', 'PLUSAWORKORDER', 'WORKORDER', 'workorderid = :workorderid'),
  ('PLUSALFEVENT', 'PLUSAPMMETER', 'PMMETER', 'pmmeterid = :pmmeterid'),
  ('PLUSATR', 'PLUSATRBUILD', 'PLUSATRBUILD', 'trid = :plusatrid'),
  ('PLUSATR', 'PLUSATRBUILDITEM', 'PLUSATRBUILDITEM', 'trid = :plusatrid'),
  ('PLUSATR', 'PLUSATRCAT', 'PLUSATRCAT', 'trid = :plusatrid'),
  ('PLUSATR', 'PLUSATREVENT', 'PLUSATREVENT', 'trid = :plusatrid'),
  ('PLUSATR', 'PLUSATRMODEL', 'PLUSATRMODEL', 'trid = :plusatrid'),
  ('PLUSATR', 'PLUSATRASSET', 'PLUSATRASSET', 'trid = :plusatrid'),
  ('PLUSATR', 'PLUSATRSTATUS', 'PLUSATRSTATUS', 'plusatrid = :plusatrid'),
  ('PLUSATR', 'ASSET', 'ASSET', 'plusacatid in (select catid from plusatrcat where trid = :plusatrid)'),
  ('PLUSATR', 'PLUSATRSUPER', 'PLUSATR', 'plusatrid = :supersededby'),
  ('PLUSATR', 'DOCLINKS', 'DOCLINKS', 'ownertable = ''PLUSATR'' and ownerid = :plusatrid'),
  ('PLUSATRASSET', 'PLUSATRASSETSTAT', 'PLUSATRASSETSTAT', 'plusatrassetid = :plusatrassetid'),
  ('PLUSATRASSET', 'ASSET', 'ASSET', 'assetid = :assetid'),
  ('PLUSATRASSET', 'WORKORDER', 'WORKORDER', 'workorderid = :workorderid'),
  ('PLUSATRBUILD', 'PLUSACMVBUILD', 'PLUSACMVBUILD', 'buildid = :buildid and configid = :configid'),
  ('PLUSATRBUILDITEM', 'PLUSACMVBUILDITEM', 'PLUSACMVBUILDITEM', 'plusacmbuilditemid = :builditemid'),
  ('PLUSATRCAT', 'PLUSACACAT', 'PLUSACACAT', 'plusacacatid = :catid'),
  ('PLUSATRCAT', 'PLUSACASUPER', 'PLUSACACAT', 'plusacacatid = :supersedingcatid'),
  ('PLUSATRMODEL', 'PLUSACMMODEL', 'PLUSACMMODEL', 'plusacmmodelid = :modelid'),
  ('PLUSATREVENT', 'MASTERPM', 'MASTERPM', 'masterpmid = :dueatmasterpmid'),
  ('PLUSATREVENT', 'METERA', 'METER', 'meterid = :assetmeterid'),
  ('PLUSATREVENT', 'METERM', 'METER', 'meterid = :meterid'),
  ('PLUSAANBDISTATUS', 'PLUSANBDIMAPPING', 'PLUSANBDIMAPPING', 'assetid = :assetid and modelid = :modelid and configid = :configid and inactivetime is null'),
  ('PLUSACMBUILD', 'PLUSACMLABEL', 'PLUSACMLABEL', 'builditemid = :builditemid'),
  ('ASSETMETER', 'METER', 'METER', 'metername = :metername'),
  ('ASSETMETER', 'METERREADING', 'METERREADING', 'assetnum = :assetnum and metername = :metername and siteid = :siteid'),
  ('METERREADING', 'DEPLOYEDMETER', 'ASSETMETER', 'assetnum = :assetnum and metername = :metername and siteid = :siteid');
insert into MAXDOMAIN (DOMAINID, DOMAINTYPE, MAXTYPE, LENGTH, DESCRIPTION) values
  ('PLUSATRSTATUS', 'SYNONYM', 'UPPER', 20, 'Technical record status'),
  ('PLUSATRASSETSTATUS', 'SYNONYM', 'UPPER', 20, 'Technical record asset status'),
  ('PLUSAPMACTIONTYPE', 'SYNONYM', 'UPPER', 20, 'Secondary PM action'),
  ('PLUSAINACTIVECODE', 'SYNONYM', 'UPPER', 20, 'Life event inactive code'),
  ('PLUSATRMOC', 'ALN', 'ALN', 20, 'Means of compliance');
insert into SYNONYMDOMAIN (DOMAINID, MAXVALUE, VALUE, DESCRIPTION, DEFAULTS) values
  ('PLUSATRSTATUS', 'DRAFT', 'DRAFT', 'Draft', 1), ('PLUSATRSTATUS', 'ACTIVE', 'ACTIVE', 'Active', 1),
  ('PLUSATRSTATUS', 'INACTIVE', 'INACTIVE', 'Inactive', 1), ('PLUSATRSTATUS', 'SUPERSEDED', 'SUPERSEDED', 'Superseded', 1),
  ('PLUSATRASSETSTATUS', 'ACTIVE', 'ACTIVE', 'Active', 1), ('PLUSATRASSETSTATUS', 'COMPLETE', 'COMPLETE', 'Complete', 1),
  ('PLUSAPMACTIONTYPE', 'ACTIVATE', 'ACTIVATE', 'Activate', 1), ('PLUSAPMACTIONTYPE', 'DEACTIVATE', 'DEACTIVATE', 'Deactivate', 1),
  ('PLUSAPMACTIONTYPE', 'CREATE WO', 'CREATE WO', 'Create work order', 1),
  ('PLUSAPMACTIONTYPE', 'COMPLETE', 'COMPLETE', 'Complete', 1),
  ('PLUSAPMACTIONTYPE', 'ON-ACTIVATE', 'ON-ACTIVATE', 'Activate on install', 1),
  ('PLUSAPMACTIONTYPE', 'ON-DEACTIVATE', 'ON-DEACTIVATE', 'Deactivate on install', 1),
  ('PLUSAPMACTIONTYPE', 'OFF-ACTIVATE', 'OFF-ACTIVATE', 'Activate on removal', 1),
  ('PLUSAPMACTIONTYPE', 'OFF-DEACTIVATE', 'OFF-DEACTIVATE', 'Deactivate on removal', 1),
  ('PLUSAINACTIVECODE', 'ACKNOWLEDGED', 'ACKNOWLEDGED', 'Acknowledged', 1),
  ('PLUSAINACTIVECODE', 'COMPLETED', 'COMPLETED', 'Completed', 1),
  ('PLUSAINACTIVECODE', 'CLAIMED', 'CLAIMED', 'Claimed', 1);
insert into AUTOKEY (AUTOKEYNAME, SEED) values ('PLUSARUNID', 1);
insert into MAXVARS (VARNAME, VARVALUE) values ('PLUSAOFFSETS', '0'), ('PLUSABDIINSTANCES', '2'), ('PLUSAVTREEPAGESIZE', '20');
-- The BDI texts: a map code's text is the code (row colours are read from it), its message the reason shown.
insert into MAXMESSAGES (MSGGROUP, MSGKEY, VALUE) values
  ('plusaasset', 'assetCreation', 'Asset creation'), ('plusaasset', 'assetEmptyLine', 'EMPTY POSITION'),
  ('plusautil', 'direct', 'Direct'), ('plusautil', 'indirect', 'Indirect'), ('plusautil', 'initialReading', 'Initial reading'),
  ('plusautil', 'labelNullBI', 'No build item'), ('plusautil', 'labelNullLS', 'No label system'),
  ('plusautil', 'bdiCronDesc', 'BDI run mode: C queued assets, E end items, S serialized assets'),
  ('plusabdi', 'bdiOK', 'OK'), ('plusabdi', 'bdiINVALID', 'INVALID'), ('plusabdi', 'bdiALERT', 'ALERT'),
  ('plusabdi', 'bdiCONVERSIONSPENDING', 'CONVERSIONS PENDING'),
  ('plusabdi', 'bdiAOG', 'AOG'), ('plusabdi', 'bdiAOGmessage', 'Aircraft on ground: an open AOG ticket'),
  ('plusabdi', 'bdiNAD', 'NAD'), ('plusabdi', 'bdiNADmessage', 'An open ticket'),
  ('plusabdi', 'bdiSIR', 'SIR'), ('plusabdi', 'bdiSIRmessage', 'Item not valid in this position'),
  ('plusabdi', 'bdiXDP', 'XDP'), ('plusabdi', 'bdiXDPmessage', 'A dependent part is not valid'),
  ('plusabdi', 'bdiISR', 'ISR'), ('plusabdi', 'bdiISRmessage', 'The install history overlaps'),
  ('plusabdi', 'bdiSSR', 'SSR'), ('plusabdi', 'bdiSSRmessage', 'Serial number used twice for the catalog item'),
  ('plusabdi', 'bdiBMR', 'BMR'), ('plusabdi', 'bdiBMRmessage', 'Position not valid in the build'),
  ('plusabdi', 'bdiBMD', 'BMD'), ('plusabdi', 'bdiBMDmessage', 'Empty position not valid in the build'),
  ('plusabdi', 'bdiENR', 'ENR'), ('plusabdi', 'bdiENRmessage', 'Event not reviewed'),
  ('plusabdi', 'bdiEBD', 'EBD'), ('plusabdi', 'bdiEBDmessage', 'Event due'),
  ('plusabdi', 'bdiEBW', 'EBW'), ('plusabdi', 'bdiEBWmessage', 'Event in its warning period'),
  ('plusabdi', 'bdiEMC', 'EMC'), ('plusabdi', 'bdiEMCmessage', 'PM to be activated'),
  ('plusabdi', 'bdiEID', 'EID'), ('plusabdi', 'bdiEIDmessage', 'PM to be deactivated'),
  ('plusabdi', 'bdiSMM', 'SMM'), ('plusabdi', 'bdiSMMmessage', 'Mandatory position empty'),
  ('plusabdi', 'bdiSMO', 'SMO'), ('plusabdi', 'bdiSMOmessage', 'Optional position empty'),
  ('plusabdi', 'bdiSEI', 'SEI'), ('plusabdi', 'bdiSEImessage', 'Mandatory position empty, work order raised'),
  ('plusabdi', 'bdiSED', 'SED'), ('plusabdi', 'bdiSEDmessage', 'Mandatory position empty, deferred'),
  ('plusabdi', 'bdiEBA', 'EBA'), ('plusabdi', 'bdiEBAmessage', 'Counted but never produced'),
  ('plusabdi', 'bdiInvBuild1', 'No build for this position'),
  ('plusabdi', 'bdiInvBuild2', 'Position overridden by technical records {0}'),
  ('plusabdi', 'bdiInsLessZero', 'Quantity of part {0} below zero: {1}'),
  ('plusabdi', 'bdiTR1', 'Part overridden by technical records {0}'),
  ('plusabdi', 'bdiInvOverlap', 'On and off times overlap'),
  ('plusabdi', 'bdiQtLess', 'Quantity {0} below the minimum {1}'), ('plusabdi', 'bdiQtExceed', 'Quantity {0} above the maximum {1}'),
  ('plusabdi', 'bdiPM1', 'PM to be activated'), ('plusabdi', 'bdiPM2', 'PM to be deactivated'),
  ('plusabdi', 'bdiPM3', 'PM to be activated on install'), ('plusabdi', 'bdiPM4', 'PM to be deactivated on removal'),
  ('plusabdi', 'bdiPMInactive', 'PM could not be deactivated'),
  ('plusabdi', 'bdiPosMandInModel', 'Position mandatory in the model'),
  ('plusabdi', 'bdiPosMandInTR', 'Position mandatory by technical records {0}'),
  ('plusabdi', 'bdiIncAftPos', 'Linear expression incomplete after position {0}'),
  ('plusabdi', 'bdiInvPos', 'Part {0} not valid in linear position {1}'),
  ('plusabdi', 'bdiPartHasDepPos1', 'Part {0} needs another part than {1} in position {2}'),
  ('plusabdi', 'bdiPartHasDepPos2', 'Part {0} needs part {1} in position {2}; serial number {4} of {3} is out of its ranges');
