-- Example users, groups, modules and grants of the embedded database, loaded when Hibernate makes the schema
INSERT INTO XWEB_USERS(ID, NAME, SURNAME, EMAIL) VALUES ('editor', 'Eddie', 'Editor', 'editor@example.org'), ('admin', 'Ada', 'Admin', 'admin@example.org');
INSERT INTO XWEB_USER_GROUPS(USER_ID, GROUP_NAME) VALUES ('editor', 'editors'), ('admin', 'editors'), ('admin', 'admins');
INSERT INTO XWEB_MODULES(ID, TITLE, ADMIN_URI, DESCRIPTION, TYPE_ID) VALUES ('news', 'News', '/news/admin.jsp', 'Write and publish news', 1), ('polls', 'Polls', '/polls/admin.jsp', 'Open and close polls', 1), ('stats', 'Statistics', '/stats/admin.jsp', 'Visits of the site', 2);
INSERT INTO XWEB_GROUP_MODULES(GROUP_NAME, MODULE_ID) VALUES ('editors', 'news'), ('admins', 'polls'), ('admins', 'stats');
INSERT INTO XWEB_GROUP_FUNCTIONS(GROUP_NAME, MODULE_ID, FUNCTION_NAME) VALUES ('editors', 'news', 'write'), ('admins', 'news', 'publish');
