-- Stand-in for the host platform's item master and companies, with the attributes the catalog (psdi.plusa.app.plusaca)
-- uses: a catalog entry may point at a rotating item and a company.
insert into MAXOBJECT (OBJECTNAME, PERSISTENT) values ('ITEM', 1), ('COMPANIES', 1);
insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH) values
  ('ITEM', 'ITEMSETID', 'UPPER', 8), ('ITEM', 'ROTATING', 'YORN', 1), ('ITEM', 'DESCRIPTION', 'ALN', 100);
