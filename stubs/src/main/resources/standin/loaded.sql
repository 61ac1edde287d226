-- Stand-in for what the host platform does after loading the dictionary rows: a persistent attribute with no
-- entity or column name takes its object's table and its own name; the configuration copies (*CFG) start equal.
update MAXATTRIBUTE a set ENTITYNAME = (select coalesce(o.ENTITYNAME, o.OBJECTNAME) from MAXOBJECT o
  where o.OBJECTNAME = a.OBJECTNAME) where PERSISTENT = 1 and ENTITYNAME is null;
update MAXATTRIBUTE set COLUMNNAME = ATTRIBUTENAME where PERSISTENT = 1 and COLUMNNAME is null;
insert into MAXOBJECTCFG select o.*, 'N' from MAXOBJECT o;
insert into MAXATTRIBUTECFG select a.*, 'N' from MAXATTRIBUTE a;
insert into MAXVIEWCOLUMNCFG select v.*, 'N' from MAXVIEWCOLUMN v;
insert into MAXTABLECFG select * from MAXTABLE;
