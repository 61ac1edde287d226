-- The web client's own message texts that the add-on's tree control shows.
insert into MAXMESSAGES (MSGGROUP, MSGKEY, VALUE) values ('jspmessages', 'tabledisplaymsgcount', '{0} - {1} of {2}');
