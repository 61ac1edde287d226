-- Stand-in for the host platform's web client data: the web client's own message texts that the add-on's tree control shows.
insert into MAXMESSAGES (MSGGROUP, MSGKEY, VALUE) values ('jspmessages', 'tabledisplaymsgcount', '{0} - {1} of {2}');
-- The work order change-status dialog's row (WOChangeStatusBean): the work order, new status, date, memo, the work orders
-- of a list.
insert into MAXOBJECT (OBJECTNAME, CLASSNAME, PERSISTENT) values ('WOCHANGESTATUS', 'psdi.app.workorder.virtual.WOChangeStatusSet', 0);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, PERSISTENT) values ('WOCHANGESTATUS', 'WONUM', 'UPPER', 10, 0),
  ('WOCHANGESTATUS', 'STATUS', 'UPPER', 16, 0),
  ('WOCHANGESTATUS', 'ASOFDATE', 'DATETIME', 10, 0), ('WOCHANGESTATUS', 'MEMO', 'ALN', 254, 0),
  ('WOCHANGESTATUS', 'DESCRIPTION_LONGDESCRIPTION', 'CLOB', 32000, 0);
